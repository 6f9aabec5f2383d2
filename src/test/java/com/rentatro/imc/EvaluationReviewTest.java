/*
 * Drives a signed-in trainee through the evaluation and the star review of the first program on My
 * Programs. Phone's helpers handle the sign-in, the taps and the alert reading. Each test checks
 * the validation alerts and the thank-you message on save. It then signs in again and expects the
 * form to report itself done.
 */
package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import org.junit.Test;

public class EvaluationReviewTest extends Phone {

    /**
     * Returns the drawable resource the star button was last given, so the tests can compare it
     * with R.drawable ids.
     */
    private static int star(WelcomeScreen home, int id) {
        return shadowOf(((ImageButton) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void evaluationAsksRadioAndTextQuestionsSavesAndIsThenDone() {
        // program signs in and opens the first program's details screen, where the evaluation and
        // review buttons are.
        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_evaluation));
        View next = trainee.findViewById(R.id.btn_next);
        // Tapping next with no radio button checked must raise an alert and stay on the question.
        tap(next);
        assertEquals("Select Your Answer.", alert());
        ((RadioGroup) trainee.findViewById(R.id.rdg)).getChildAt(0).performClick();
        tap(next);

        // Once the radio question is answered, the text field appears for the free-text questions.
        assertEquals(View.VISIBLE, trainee.findViewById(R.id.edt_input).getVisibility());
        tap(next);
        assertEquals("Enter Your Answer.", alert());
        // A non-empty "0" is still refused, with a different alert from the empty case.
        type(trainee, R.id.edt_input, "0");
        tap(next);
        assertEquals("Enter Your Correct Answer.", alert());
        type(trainee, R.id.edt_input, "More practice, please.");
        tap(next);
        assertEquals("What did you like most?", text(trainee, R.id.question));
        // The field is cleared between questions, so each typed answer starts from empty.
        assertEquals("", text(trainee, R.id.edt_input));
        type(trainee, R.id.edt_input, "The drills.");
        tap(next);

        assertEquals("SAVE", text(trainee, R.id.btn_next));
        ((RadioGroup) trainee.findViewById(R.id.rdg)).getChildAt(1).performClick();
        // The first save tap meets a stopped server and times out, and the retry after resume must
        // save the same answers.
        tapAfterAnOutage(next);
        assertEquals("Thank you, your evaluation has been saved.", alert());

        // A fresh sign-in builds new activities, so the alert below cannot come from the old
        // screen's fields.
        trainee = program(TRAINEE, 0);
        // A plain click without waiting: the alert is read straight away.
        trainee.findViewById(R.id.btn_evaluation).performClick();
        assertEquals("Evaluation done already.", alert());
    }

    @Test
    public void reviewTakesStarsInOrderSavesAndIsThenDone() {
        WelcomeScreen trainee = program(TRAINEE, 0);
        tap(trainee.findViewById(R.id.btn_review));
        // Star 3 tapped before stars 1 and 2 stays grey, so stars are taken in order.
        trainee.findViewById(R.id.star3).performClick();
        assertEquals(R.drawable.greystart, star(trainee, R.id.star3));
        for (int star : new int[]{R.id.star1, R.id.star2, R.id.star3, R.id.star4}) {
            trainee.findViewById(star).performClick();
        }
        // After 1 to 4 light up, tapping star 4 again greys it and leaves star 3 blue.
        trainee.findViewById(R.id.star4).performClick();
        assertEquals(R.drawable.bluestar, star(trainee, R.id.star3));
        assertEquals(R.drawable.greystart, star(trainee, R.id.star4));
        type(trainee, R.id.edt_input, "Clear and practical.");
        tap(trainee.findViewById(R.id.btn_save));
        assertEquals("Thank you for your review.", alert());

        trainee = program(TRAINEE, 0);
        trainee.findViewById(R.id.btn_review).performClick();
        assertEquals("Review added already.", alert());
    }
}
