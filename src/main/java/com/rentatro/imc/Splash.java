package com.rentatro.imc;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Launcher screen: it shows the splash layout for 3 seconds, then opens WelcomeScreen if the
 * stored login flag is "yes", otherwise Login.
 */
public class Splash extends AppCompatActivity{
    private TextView txt1, txt2;
    public String isLogin = "no";
    private String txt_1, txt_2, language = "en", layout = "";

    private ImageView loader,imageView2;
    private int splash_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        int currentApiVersion = Build.VERSION.SDK_INT;

        // Loading a shared prefs from the application
        isLogin = AppTools.getInstance().loadSharedPref(Splash.this,"isLogin");
        layout = AppTools.getInstance().loadSharedPref(Splash.this,"class");
        language =  AppTools.getInstance().loadSharedPref(Splash.this,"language");


        Log.e("language","language"+language);


        // Check if a shared prefs is null, empty or "" then saving to a new value
        if (isLogin == null){
            Log.e("isLogin","isLogin"+isLogin);

            AppTools.getInstance().saveSharedPref(Splash.this,"isLogin","no");
        } else if (isLogin.equals("")){
            AppTools.getInstance().saveSharedPref(Splash.this,"isLogin","no");
            Log.e("isLogin", "isLogin");
        }
        isLogin =   AppTools.getInstance().loadSharedPref(Splash.this,"isLogin");


        // Get Language Saved Value

        if (language == null ) {
            language = "en";

        } else if (language.equals("")){
            language =  "en";

        }

        Log.e("language", "language"+language);

        AppTools.getInstance().saveSharedPref(Splash.this,"language",language);

// Splash screen timer thread
        Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    // An interrupt still reaches finally, so the user is routed onward even if the
                    // wait is cut short, unless the splash was left (Back) before the timer ended.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                } finally {
                    if (isFinishing()) {
                        return;
                    }
                    // Finishing first takes the splash out of the back stack, so Back from the
                    // next screen does not return here.
                    finish();

                    if (isLogin.equals("yes")){

                        // Loading the welcome page
                        Intent i1 = new Intent(Splash.this, WelcomeScreen.class);
                        startActivity(i1);

                    }else {

                        // Loading the Login page
                        Intent i = new Intent(Splash.this, Login.class);
                        startActivity(i);
                    }

                }
            }
        };

        // Executing the thread in the background
        thread.start();

    }

}
