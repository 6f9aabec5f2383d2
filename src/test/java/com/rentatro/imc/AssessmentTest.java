/*
 * Robolectric tests of the pre- and post-assessment flow: a speaker adds questions on
 * Speaker_Add_Assestments, a trainee answers them one at a time and is scored, and both sides view
 * the results. addQuestions drives the add screen one question at a time and ends with a save,
 * answer drives the trainee screen, and PRE is the set that most tests share. The tests also cover
 * the add screen's checks and a reused AssestListAdapter row.
 */
package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AssessmentTest extends Phone {

    /** Adds an option row on Speaker_Add_Assestments and returns it (radio button, field, remove). */
    private static LinearLayout addOption(WelcomeScreen home, String text) {
        home.findViewById(R.id.btn_option).performClick();
        // add_option appends a label and then a row, so the last child of ll_extraoption is the
        // new row: radio button at 0, field at 1, remove button at 2.
        LinearLayout options = home.findViewById(R.id.ll_extraoption);
        LinearLayout row = (LinearLayout) options.getChildAt(options.getChildCount() - 1);
        ((EditText) row.getChildAt(1)).setText(text);
        return row;
    }

    /**
     * The speaker adds questions of the kind its button opens; each is {question, options...} and
     * the option at correct[i] is marked. Returns the message of the save.
     */
    static String addQuestions(WelcomeScreen home, int addButton, String[][] questions, int[] correct) {
        tap(home.findViewById(addButton));
        for (int q = 0; q < questions.length; q++) {
            assertTrue(shown(home) instanceof Speaker_Add_Assestments);
            type(home, R.id.edt_input, questions[q][0]);
            type(home, R.id.edt_op1, questions[q][1]);
            type(home, R.id.edt_op2, questions[q][2]);
            // correct[q] counts options from 0: 0 and 1 are rd1 and rd2, and the extra option
            // questions[q][o] is option o-1. For PRE's second question, o = 3 gives option 2, so
            // correct 2 marks the row holding Check airway.
            View mark = correct[q] == 0 ? home.findViewById(R.id.rd1) : home.findViewById(R.id.rd2);
            for (int o = 3; o < questions[q].length; o++) {
                LinearLayout row = addOption(home, questions[q][o]);
                if (correct[q] == o - 1) {
                    mark = row.getChildAt(0);
                }
            }
            mark.performClick();
            // Every question but the last goes on with btn_add, which opens a fresh add screen
            // numbered one higher; the last is sent with btn_save, and that save's alert text is
            // returned.
            tap(home.findViewById(q == questions.length - 1 ? R.id.btn_save : R.id.btn_add));
        }
        return alert();
    }

    /**
     * Two questions, the second with one extra option; with correct {0, 2} the right answers are
     * 60-100 and Check airway.
     */
    static final String[][] PRE = {{"Which rate is normal?", "60-100", "120-160"}, {"First step?", "Call", "Wait", "Check airway"}};

    /** Answers the trainee's open assessment with the options at the given positions. */
    static void answer(WelcomeScreen home, int... choices) {
        // Each choice is a child index in rdg; btn_next goes to the next question or, after the
        // last one, saves.
        for (int choice : choices) {
            ((RadioGroup) home.findViewById(R.id.rdg)).getChildAt(choice).performClick();
            tap(home.findViewById(R.id.btn_next));
        }
    }

    @Test
    public void speakerAddsPreQuestionsThatTheTraineeIsAskedAndViewPreLists() {
        WelcomeScreen speaker = program(SPEAKER, 1);
        // Two questions sent in one save give the plural message.
        assertEquals("2 Pre Assessment questions added.", addQuestions(speaker, R.id.btn_add_pre, PRE, new int[]{0, 2}));
        alertOk();
        // The alert's button starts WelcomeScreen; the test opens that activity and goes back into
        // the same program's details.
        speaker = open(WelcomeScreen.class, started(speaker, WelcomeScreen.class));
        tap(row(shown(speaker).getView(), 0).findViewById(R.id.btn_detail));
        speaker.findViewById(R.id.btn_add_pre).performClick();
        // A program whose pre set already exists refuses a second one.
        assertEquals("Pre Assestment Questions added already.", alert());
        tap(speaker.findViewById(R.id.btn_view_pre));
        View second = row(shown(speaker).getView(), 1);
        assertEquals("Question: First step?", rowText(second, R.id.textView1));
        // The list shows a question's options joined with commas, in the order they were entered.
        assertEquals("Speaker Options: Call, Wait, Check airway", rowText(second, R.id.textView2));

        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_pre_assest));
        assertEquals("Which rate is normal?", text(trainee, R.id.question));
        RadioGroup options = trainee.findViewById(R.id.rdg);
        // The trainee gets the first question with its options in entered order, so child 1 is the
        // second option.
        assertEquals("120-160", ((RadioButton) options.getChildAt(1)).getText().toString());
    }

    @Test
    public void addingQuestionsChecksTheQuestionOptionsAndCorrectOption() {
        WelcomeScreen speaker = program(SPEAKER, 1);
        tap(speaker.findViewById(R.id.btn_add_post));
        // An option added, then left with the back button and come back to with Back, is gone.
        type(speaker, R.id.edt_op1, "1 mg");
        type(speaker, R.id.edt_op2, "2 mg");
        addOption(speaker, "3 mg");
        tap(speaker.findViewById(R.id.btn_back));
        // Back returns to a view that is made again; initialize resets the extra options, so
        // ll_extraoption is empty even though 3 mg was added.
        speaker.onBackPressed();
        assertEquals(0, ((LinearLayout) speaker.findViewById(R.id.ll_extraoption)).getChildCount());
        // Option 2 is cleared so that a later save can report it as missing.
        type(speaker, R.id.edt_op2, "");
        assertEquals("Add Post-Assestments", text(speaker, R.id.title));
        View save = speaker.findViewById(R.id.btn_save);
        save.performClick();
        // The question is checked before any option.
        assertEquals("Please enter the question.", ShadowToast.getTextOfLatestToast());
        type(speaker, R.id.edt_input, "Dose?");
        type(speaker, R.id.edt_op1, "1 mg");
        save.performClick();
        assertEquals("Please fill option 2.", ShadowToast.getTextOfLatestToast());
        type(speaker, R.id.edt_op2, "2 mg");
        LinearLayout third = addOption(speaker, "");
        speaker.findViewById(R.id.btn_option).performClick();
        // An empty extra option blocks adding another option, and the save below reports the same
        // message.
        assertEquals("Please fill the option field.", ShadowToast.getTextOfLatestToast());
        save.performClick();
        assertEquals("Please fill the option field.", ShadowToast.getTextOfLatestToast());

        // The empty third option is removed; marking one option clears the other.
        third.getChildAt(2).performClick();
        // The remove button takes out both the label and the row, leaving no child.
        assertEquals(0, ((LinearLayout) speaker.findViewById(R.id.ll_extraoption)).getChildCount());
        save.performClick();
        assertEquals("Please mark the correct option.", ShadowToast.getTextOfLatestToast());
        RadioButton first = speaker.findViewById(R.id.rd1);
        first.performClick();
        speaker.findViewById(R.id.rd2).performClick();
        // Checking rd2 cleared rd1 through mark_correct's listener.
        assertTrue(!first.isChecked());
        tap(save);
        assertEquals("1 Post Assessment question added.", alert());
    }

    @Test
    public void traineeAnswersPreOneAtATimeIsScoredAndSeesItsAnswersAfter() {
        addQuestions(program(SPEAKER, 1), R.id.btn_add_pre, PRE, new int[]{0, 2});
        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_pre_assest));
        tap(trainee.findViewById(R.id.btn_next));
        // Next with no choice made is refused.
        assertEquals("Select Your Answer.", alert());
        answer(trainee, 0);
        assertEquals("First step?", text(trainee, R.id.question));
        // On the last question the button reads SAVE.
        assertEquals("SAVE", text(trainee, R.id.btn_next));
        answer(trainee, 1);
        // Choice 0 on question one is 60-100, which is right; choice 1 on question two is Wait,
        // not Check airway, so the score is 1 out of 2.
        assertEquals("Answers saved. Score: 1 out of 2.", alert());

        trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_pre_assest));
        // Opened again after answering, the screen lists the given answers instead; row 1 holds
        // the second question with Wait.
        View given = row(shown(trainee).getView(), 1);
        assertEquals("First step?", rowText(given, R.id.textView1));
        assertEquals("Wait", rowText(given, R.id.textView2));
    }

    @Test
    public void backToAnOpenAssessmentAsksAgainAndAFailedSaveCanBeSentAgain() {
        addQuestions(program(SPEAKER, 1), R.id.btn_add_pre, PRE, new int[]{0, 2});
        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_pre_assest));
        answer(trainee, 1);
        tap(trainee.findViewById(R.id.btn_back));
        trainee.onBackPressed();
        answered();
        // Leaving and coming back starts over from question one rather than keeping the earlier
        // choice.
        assertEquals("Which rate is normal?", text(trainee, R.id.question));
        answer(trainee, 0);
        ((RadioGroup) trainee.findViewById(R.id.rdg)).getChildAt(2).performClick();
        tapAfterAnOutage(trainee.findViewById(R.id.btn_next));
        // 60-100 and then Check airway are both right, so the save sent through tapAfterAnOutage
        // scores 2 out of 2.
        assertEquals("Answers saved. Score: 2 out of 2.", alert());
    }

    @Test
    public void aReusedAssessmentRowShowsOnlyItsOwnOptions() {
        AssestListAdapter adapter = new AssestListAdapter(RuntimeEnvironment.getApplication(), models("[{'question': 'Dose?',"
                + " 'answers': [{'answer': '1 mg'}, {'answer': '2 mg'}]}, {'question': 'Route?', 'answers': [{'answer': 'Oral'}]}]"), "pre");
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, list);
        ((RadioButton) ((RadioGroup) row.findViewById(R.id.rg)).getChildAt(1)).setChecked(true);
        RadioGroup options = adapter.getView(1, row, list).findViewById(R.id.rg);
        // The reused row, whose second option was checked for Dose?, now holds only Route?'s
        // single option, with nothing checked.
        assertEquals(1, options.getChildCount());
        assertEquals("Oral", ((RadioButton) options.getChildAt(0)).getText().toString());
        assertEquals(-1, options.getCheckedRadioButtonId());
    }

    @Test
    public void aSinglePostQuestionSavesAtOnceAndItsResultsShowEachTrainee() {
        // Correct 1 marks rd2, which is 2 mg; a single question is both first and last, so it is
        // saved at once and its screen already shows SAVE.
        addQuestions(program(SPEAKER, 1), R.id.btn_add_post, new String[][]{{"Dose?", "1 mg", "2 mg"}}, new int[]{1});
        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_post_assest));
        assertEquals("SAVE", text(trainee, R.id.btn_next));
        answer(trainee, 1);
        assertEquals("Answers saved. Score: 1 out of 1.", alert());

        WelcomeScreen speaker = program(SPEAKER, 1);
        tap(speaker.findViewById(R.id.btn_view_post));
        assertEquals("Post-Assestments", text(speaker, R.id.title));
        tap(row(shown(speaker).getView(), 0).findViewById(R.id.btn_results));
        assertTrue(shown(speaker) instanceof Speaker_View_ResultAssestments);
        assertEquals("Questions: Dose?", text(speaker, R.id.txtques));
        View result = row(shown(speaker).getView(), 0);
        assertEquals("Trainee Name: trainee1", rowText(result, R.id.textView4));
        assertEquals("Trainee Answer: 2 mg", rowText(result, R.id.textView5));
        // The trainee chose 2 mg, the marked option, so the result reads Correct.
        assertEquals("Result: Correct", rowText(result, R.id.textView6));
    }

    @Test
    public void viewPreWithoutQuestionsShowsNoRecords() {
        WelcomeScreen speaker = program(SPEAKER, 1);
        tap(speaker.findViewById(R.id.btn_view_pre));
        // With no questions, the empty text shows, the list is hidden and no activity starts.
        assertEquals(View.VISIBLE, speaker.findViewById(R.id.textView).getVisibility());
        assertEquals(View.GONE, speaker.findViewById(R.id.main).getVisibility());
        assertNull(shadowOf(speaker).getNextStartedActivity());
    }
}
