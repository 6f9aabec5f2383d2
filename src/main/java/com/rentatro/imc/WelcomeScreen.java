package com.rentatro.imc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

/**
 * The home activity: the bar (title, back, home, menu) above content_frame, where every fragment
 * runs. It opens with the signed-in user's programs; the menu switches between New Programs, My
 * Programs and Profile, or logs out. The fragments set the bar up themselves.
 */
public class WelcomeScreen extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * The menu entries; an entry's position is its item id.
     */
    private static final String[] MENU = {"New Programs", "My Programs", "Profile", "Log out"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        ImageView btn_menu = (ImageView) findViewById(R.id.menu);
        btn_menu.setOnClickListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new My_Programs_List(), "my_pgms").commit();
        }
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        for (int i = 0; i < MENU.length; i++) {
            popup.getMenu().add(0, i, i, MENU[i]);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case 0:
                fragment = new New_Programs_List();
                break;
            case 1:
                fragment = new My_Programs_List();
                break;
            case 2:
                fragment = new Profile();
                break;
            default:
                // "no" is what Splash reads as signed out.
                AppTools.getInstance().saveSharedPref(this, "isLogin", "no");
                startActivity(new Intent(this, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                return true;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, MENU[item.getItemId()])
                .addToBackStack(MENU[item.getItemId()]).commit();
        return true;
    }
}
