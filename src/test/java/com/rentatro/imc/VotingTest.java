/*
 * Exercises voting end to end. A speaker writes voting questions, lists them, publishes some and
 * reads the results, and a trainee answers the published ones. addVotes saves a set of questions
 * from the Add Voting screen. viewVoting opens the speaker's list and publishes rows by their
 * position. vote walks a trainee through the open questions, choosing one option per page. Order
 * matters: a question can only be voted on after viewVoting has published it, and list positions
 * follow the order in which the questions were saved.
 */
package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VotingTest extends Phone {

    /** The speaker adds voting questions, {question, options...} each, and saves them. */
    private static String addVotes(WelcomeScreen home, String[][] questions) {
        tap(home.findViewById(R.id.btn_add_vote));
        for (int q = 0; q < questions.length; q++) {
            // Every round must still be on the Add Voting screen.
            assertTrue(shown(home) instanceof Speaker_Add_Voting);
            type(home, R.id.edt_input, questions[q][0]);
            type(home, R.id.edt_op1, questions[q][1]);
            type(home, R.id.edt_op2, questions[q][2]);
            // Index o of a question row is option number o, since index 0 holds the question, so
            // option 3 is typed into view id 5.
            for (int o = 3; o < questions[q].length; o++) {
                home.findViewById(R.id.btn_option).performClick();
                // An added option's field has the id of its number plus 2.
                type(home, o + 2, questions[q][o]);
            }
            // Every question but the last uses Add and the last uses Save, so the whole set is
            // sent in one save.
            tap(home.findViewById(q == questions.length - 1 ? R.id.btn_save : R.id.btn_add));
        }
        // The alert after saving, such as the count of questions added.
        return alert();
    }

    /** The speaker's View Voting list; publishes the rows at the given positions. */
    private static WelcomeScreen viewVoting(int... publish) {
        WelcomeScreen speaker = program(SPEAKER, 1);
        tap(speaker.findViewById(R.id.btn_view_voting));
        for (int position : publish) {
            // Positions count from the top of the list, which the server returns in the order the
            // questions were saved.
            tap(row(shown(speaker).getView(), position).findViewById(R.id.btn_publish));
        }
        return speaker;
    }

    private static void vote(WelcomeScreen trainee, int... choices) {
        tap(trainee.findViewById(R.id.btn_vote));
        for (int choice : choices) {
            // The current question's options are the first child of ll, a RadioGroup whose child
            // at index choice is that option.
            RadioGroup group = (RadioGroup) ((LinearLayout) trainee.findViewById(R.id.ll)).getChildAt(0);
            group.getChildAt(choice).performClick();
            // Next moves to the following open question; on the last question the same button
            // reads SAVE and sends the votes.
            tap(trainee.findViewById(R.id.btn_next));
        }
    }

    @Test
    public void speakerAddsRemovesOptionsSavesAndPublishes() {
        WelcomeScreen speaker = program(SPEAKER, 1);
        tap(speaker.findViewById(R.id.btn_add_vote));
        type(speaker, R.id.edt_input, "Best day?");
        speaker.findViewById(R.id.btn_add).performClick();
        // Add with only the question typed is refused before anything is sent.
        assertEquals("Please fill option 1.", ShadowToast.getTextOfLatestToast());
        type(speaker, R.id.edt_op1, "Monday");
        type(speaker, R.id.edt_op2, "Friday");
        speaker.findViewById(R.id.btn_option).performClick();
        // The first added option is option 3, so its field id is 5.
        type(speaker, 5, "Sunday");
        speaker.findViewById(R.id.btn_option).performClick();
        // The fourth option is removed while still empty.
        LinearLayout options = speaker.findViewById(R.id.ll_extraoption);
        // Each added option is three children: its label, its field row and its remove button.
        // Clicking the last child removes the empty fourth option and leaves Sunday's three.
        options.getChildAt(options.getChildCount() - 1).performClick();
        assertEquals(3, options.getChildCount());
        // Add keeps the first question with its three options and opens the form for the second.
        tap(speaker.findViewById(R.id.btn_add));
        type(speaker, R.id.edt_input, "Best time?");
        type(speaker, R.id.edt_op1, "Morning");
        type(speaker, R.id.edt_op2, "Evening");
        // Save goes through tapAfterAnOutage, and the alert must still count both questions.
        tapAfterAnOutage(speaker.findViewById(R.id.btn_save));
        assertEquals("2 voting questions added.", alert());
        // Back on the program, Add Voting starts a new set.
        speaker.onBackPressed();
        speaker.onBackPressed();
        tap(speaker.findViewById(R.id.btn_add_vote));
        assertEquals("Enter Question 1 :", text(speaker, R.id.txt_ques));

        // viewVoting with no positions only opens the list.
        speaker = viewVoting();
        assertEquals(2, ((ListView) shown(speaker).getView().findViewById(R.id.listView)).getCount());
        View first = row(shown(speaker).getView(), 0);
        assertEquals("Question: Best day?", rowText(first, R.id.textView2));
        // Options come back joined by commas with no spaces, which is why the server refuses an
        // option that contains a comma.
        assertEquals("Speaker Options: Monday,Friday,Sunday", rowText(first, R.id.textView3));
        assertEquals("Publish", rowText(first, R.id.btn_publish));
        // Results of an unpublished question are refused with an alert instead of opening.
        first.findViewById(R.id.btn_results).performClick();
        assertEquals("Publish the question to see the results.", alert());

        // Publishing changes only the tapped row's button to Published, and the second row stays
        // Publish.
        tap(first.findViewById(R.id.btn_publish));
        assertEquals("Voting published.", alert());
        answered();
        assertTrue(shown(speaker) instanceof Speaker_View_Voting);
        assertEquals("Published", rowText(row(shown(speaker).getView(), 0), R.id.btn_publish));
        assertEquals("Publish", rowText(row(shown(speaker).getView(), 1), R.id.btn_publish));
    }

    @Test
    public void removingAddedOptionsTakesAwayJustTheirOwnViews() {
        WelcomeScreen speaker = program(SPEAKER, 1);
        tap(speaker.findViewById(R.id.btn_add_vote));
        // An option added, then left with the back button and come back to with Back, is gone.
        type(speaker, R.id.edt_op1, "Monday");
        type(speaker, R.id.edt_op2, "Friday");
        speaker.findViewById(R.id.btn_option).performClick();
        tap(speaker.findViewById(R.id.btn_back));
        speaker.onBackPressed();
        type(speaker, R.id.edt_input, "Best day?");
        type(speaker, R.id.edt_op1, "Monday");
        type(speaker, R.id.edt_op2, "Friday");
        LinearLayout options = speaker.findViewById(R.id.ll_extraoption);
        // Each added option is its label, a row holding its field, and its remove button.
        for (String day : new String[]{"Sunday", "Tuesday", "Saturday", "Thursday"}) {
            // With Sunday, Tuesday and Saturday added, the list holds nine children. Child 8 is
            // Saturday's remove button and child 2 is Sunday's, so Tuesday alone remains and is
            // renumbered as option 3.
            if (day.equals("Thursday")) {
                options.getChildAt(8).performClick();
                options.getChildAt(2).performClick();
                assertEquals(3, options.getChildCount());
                assertEquals("Enter Option 3 :", ((TextView) options.getChildAt(0)).getText().toString());
            }
            speaker.findViewById(R.id.btn_option).performClick();
            ((EditText) ((LinearLayout) options.getChildAt(options.getChildCount() - 2)).getChildAt(0)).setText(day);
        }
        // Thursday, added after the removals, is labelled option 4, not option 6.
        assertEquals("Enter Option 4 :", ((TextView) options.getChildAt(3)).getText().toString());
        tap(speaker.findViewById(R.id.btn_save));
        // Only Tuesday and Thursday reach the server, after the two fixed options and in the order
        // they stand on screen.
        assertEquals("Speaker Options: Monday,Friday,Tuesday,Thursday", rowText(row(shown(viewVoting()).getView(), 0), R.id.textView3));
    }

    @Test
    public void aScrolledVotingListShowsEachRowsOwnPublishState() {
        // Six questions, so that bringing the last one into view scrolls the first one off the
        // list.
        String[][] topics = new String[6][];
        for (int t = 0; t < topics.length; t++) {
            topics[t] = new String[]{"Topic " + (t + 1) + " next?", "Yes", "No"};
        }
        addVotes(program(SPEAKER, 1), topics);
        // Only the rows at positions 0 and 1 are published.
        ListView list = shown(viewVoting(0, 1)).getView().findViewById(R.id.listView);
        // Scrolled as a finger does, so rows that leave the screen are reused for the next ones.
        while (list.getLastVisiblePosition() < 5) {
            // Scrolls a quarter of the list's height per step until row 5 is shown.
            list.scrollListBy(list.getHeight() / 4);
        }
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Every visible row must match its own position. Rows 0 and 1 read Published with a
        // disabled button, and rows 2 to 5 read Publish with an enabled one, even when their views
        // were reused from published rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            Button publish = list.getChildAt(i).findViewById(R.id.btn_publish);
            assertEquals("Question: Topic " + (position + 1) + " next?", rowText(list.getChildAt(i), R.id.textView2));
            assertEquals(position < 2 ? "Published" : "Publish", publish.getText().toString());
            assertEquals(position >= 2, publish.isEnabled());
        }
    }

    @Test
    public void traineeSeesPublishedQuestionsVotesAndTheSpeakerSeesTheResults() {
        addVotes(program(SPEAKER, 1), new String[][]{{"Best day?", "Monday", "Friday"}, {"Best time?", "Morning", "Evening"}});
        viewVoting(0, 1);

        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_voting));
        // Before any vote, the trainee's list shows N/A where the answer goes.
        assertEquals("N/A", rowText(row(shown(trainee).getView(), 0), R.id.textView2));
        trainee.onBackPressed();
        // Option 1 of Best day? is Friday and option 0 of Best time? is Morning; the checks below
        // read both back.
        vote(trainee, 1, 0);
        assertEquals("Your 2 votes have been saved.", alert());

        trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_voting));
        // Reopening the list shows the saved answer in place of N/A.
        View first = row(shown(trainee).getView(), 0);
        assertEquals("Best day?", rowText(first, R.id.textView1));
        assertEquals("Friday", rowText(first, R.id.textView2));

        WelcomeScreen speaker = viewVoting();
        // Row 1 is Best time?, and its result names the trainee by first name, which the server
        // prefers over the user name when one is set.
        tap(row(shown(speaker).getView(), 1).findViewById(R.id.btn_results));
        assertTrue(shown(speaker) instanceof Speaker_ResultVoting);
        View result = row(shown(speaker).getView(), 0);
        assertEquals("Trainee Name: Sara", rowText(result, R.id.textView4));
        assertEquals("Trainee Answer: Morning", rowText(result, R.id.textView5));
    }

    @Test
    public void backToAnOpenVotingAsksAgainAndAFailedSaveCanBeSentAgain() {
        addVotes(program(SPEAKER, 1), new String[][]{{"Best day?", "Monday", "Friday"}, {"Best time?", "Morning", "Evening"}});
        viewVoting(0, 1);
        WelcomeScreen trainee = program(TRAINEE, 0);
        // Only Best day? is answered, so the voting is left part way with Best time? still open.
        vote(trainee, 0);
        tap(trainee.findViewById(R.id.btn_back));
        trainee.onBackPressed();
        answered();
        // Coming back starts the voting again at the first question.
        assertEquals("Best day?", text(trainee, R.id.question));
        RadioGroup group = (RadioGroup) ((LinearLayout) trainee.findViewById(R.id.ll)).getChildAt(0);
        group.getChildAt(1).performClick();
        tap(trainee.findViewById(R.id.btn_next));
        group = (RadioGroup) ((LinearLayout) trainee.findViewById(R.id.ll)).getChildAt(0);
        group.getChildAt(0).performClick();
        // The final Next sends both votes through tapAfterAnOutage, and the alert must still
        // report two saved.
        tapAfterAnOutage(trainee.findViewById(R.id.btn_next));
        assertEquals("Your 2 votes have been saved.", alert());
    }

    @Test
    public void anEarlierQuestionLeftOpenStartsTheVoting() {
        addVotes(program(SPEAKER, 1), new String[][]{{"Best day?", "Monday", "Friday"}, {"Best time?", "Morning", "Evening"}});
        // Best time? is published and voted on first, so publishing Best day? afterwards leaves an
        // earlier question unanswered.
        viewVoting(1);
        vote(program(TRAINEE, 0), 1);
        viewVoting(0);

        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_vote));
        assertEquals("Best day?", text(trainee, R.id.question));
        // Best time? already carries this trainee's vote, so Best day? is the only question left
        // and its button reads SAVE.
        assertEquals("SAVE", text(trainee, R.id.btn_next));
        RadioGroup group = (RadioGroup) ((LinearLayout) trainee.findViewById(R.id.ll)).getChildAt(0);
        assertEquals("Friday", ((RadioButton) group.getChildAt(1)).getText().toString());
    }

    @Test
    public void nothingLeftToVoteOnShowsNoRecords() {
        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_vote));
        // With no published question, the no-records text replaces the main voting view.
        assertEquals(View.VISIBLE, trainee.findViewById(R.id.textView).getVisibility());
        assertEquals(View.GONE, trainee.findViewById(R.id.main).getVisibility());
    }
}
