/*
 * Robolectric tests that drive MainActivity only through its views: fields are filled by setText,
 * and buttons, switches and the checkbox are pressed with performClick. Each test then checks
 * visibility, toast text, the alert dialog and the result TextViews. setUp builds a fresh activity
 * before every test, so switch and checkbox states start cleared each time. Interstitials are
 * counted from the log lines that InterstitialAd.show writes under the tag "InterstitialAd", and
 * it writes one only while an ad is loaded.
 */
package com.VelbeVo.a3dprintingcost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.a3dprintingcost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensTheCalculator() {
        assertEquals("3D Printing Cost", activity.getSupportActionBar().getTitle());
        assertShown(R.id.linearLayout14, R.id.linearLayout4, R.id.linearLayout9, R.id.ButtonCalculate,
                R.id.imageView3, R.id.adView);
        assertHidden(R.id.linearLayout3, R.id.linearLayout8, R.id.linearLayout7, R.id.linearLayout6,
                R.id.linearLayout11, R.id.linearLayout50);
        // AdView.loadAd sets a grey background, so a non-null background shows the banner was
        // loaded during start-up.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void switchesSwapTheirRowsAndShowTheDiameterWhenTheyDiffer() {
        // switch1 swaps the spool rows linearLayout14 and linearLayout3, and switch2 swaps the
        // slicing rows linearLayout9 and linearLayout8. The diameter row linearLayout4 is shown
        // exactly when one switch is on, because converting between grams and metres needs it.
        click(R.id.switch1);
        assertEquals("NOTE: Spool info changed to meters!", ShadowToast.getTextOfLatestToast());
        assertShown(R.id.linearLayout3);
        assertHidden(R.id.linearLayout14, R.id.linearLayout4);

        click(R.id.switch2);
        assertEquals("NOTE: Slicing info changed to grams!", ShadowToast.getTextOfLatestToast());
        assertShown(R.id.linearLayout8, R.id.linearLayout4);
        assertHidden(R.id.linearLayout9);

        click(R.id.switch1);
        assertShown(R.id.linearLayout14);
        assertHidden(R.id.linearLayout3, R.id.linearLayout4);

        click(R.id.switch2);
        assertShown(R.id.linearLayout9, R.id.linearLayout4);
        assertHidden(R.id.linearLayout8);
    }

    @Test
    public void checkBoxShowsAndHidesTheEnergyPrice() {
        click(R.id.checkBox);
        assertEquals("NOTE: Enabled advanced settings!", ShadowToast.getTextOfLatestToast());
        assertShown(R.id.linearLayout7);
        click(R.id.checkBox);
        assertEquals("NOTE: Disabled advanced settings!", ShadowToast.getTextOfLatestToast());
        assertHidden(R.id.linearLayout7);
    }

    @Test
    public void calculatesEachUnitCombination() {
        // spool 1 kg, part 10 m: 30.05 g at 0.02 €/g; 0.2 kW × 5 h × 0.06 €/kWh by default
        fillGramsAndMetres();
        // Each expected string omits trailing zeros: 30 g at 0.02 €/g gives "0.6", not "0.60".
        assertDialog("0.661", "0.601", "0.06");

        // spool 1 kg, part 30 g
        click(R.id.switch2);
        type(R.id.EnterEstimatedWeight, "30");
        assertDialog("0.66", "0.6", "0.06");

        // spool 330 m of 1.75 mm (991.7 g), part 30 g; the typed energy price
        click(R.id.switch1);
        type(R.id.EnterFilamentLenght, "330");
        click(R.id.checkBox);
        type(R.id.EnterElectricEnergyCost, "0.15");
        // 20 € / 991.7 g is about 0.02017 €/g, and 30 g of that comes to about 0.605. Energy is
        // 0.2 kW × 5 h × 0.15 = 0.15, for a total of 0.755.
        assertDialog("0.755", "0.605", "0.15");

        // spool 330 m, part 12 m
        click(R.id.switch2);
        type(R.id.EnterEstimatedLength, "12");
        // 12 m is 1.2 × 30.05 g = 36.06 g. At about 0.02017 €/g that costs about 0.727, and adding
        // 0.15 gives 0.877.
        assertDialog("0.877", "0.727", "0.15");
    }

    @Test
    public void emptyNeededFieldGivesTheToastAndNoDialog() {
        fillGramsAndMetres();
        type(R.id.EnterCoilCost, "");
        assertRejected();

        type(R.id.EnterCoilCost, "20");
        click(R.id.checkBox);
        // Ticking the checkbox makes the energy price field required, and it is still empty here.
        assertRejected();

        click(R.id.checkBox);
        // A lone "." is not a number, so the time field is rejected.
        type(R.id.EnterEstimatedTime, ".");
        assertRejected();
    }

    @Test
    public void interstitialFollowsEachResultAndIsRequestedAgain() {
        fillGramsAndMetres();
        click(R.id.ButtonCalculate);
        click(R.id.ButtonCalculate);
        // show clears the loaded flag, so the second logged showing needs a fresh load after the
        // first result.
        assertEquals(2, interstitialsShown());

        type(R.id.EnterCoilCost, "");
        click(R.id.ButtonCalculate);
        // A rejected input opens no interstitial, so the count stays at 2.
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void noAdsVideoDisablesAdsForTheSession() {
        // RewardedVideoAd.show fires every callback synchronously, from opened through rewarded to
        // closed, so a single click produces all the toasts. showedToast checks any of them, while
        // getTextOfLatestToast sees only the last.
        click(R.id.imageView3);
        assertTrue(ShadowToast.showedToast("Starting Video"));
        assertEquals("Adv Diasabled for this session!", ShadowToast.getTextOfLatestToast());
        assertHidden(R.id.adView, R.id.imageView3);

        fillGramsAndMetres();
        click(R.id.ButtonCalculate);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // With ads disabled the result dialog still opens, but no interstitial is logged.
        assertEquals(0, interstitialsShown());

        // The single video was used up by show, which cleared its loaded flag, so a second request
        // reports that it is not loaded.
        activity.ClickNew(null);
        assertEquals("Video isn't load yet", ShadowToast.getTextOfLatestToast());
        activity.onRewardedVideoAdFailedToLoad(3);
        assertEquals("onRewardedVideoAdFailedToLoad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideSoftKeyboardHidesTheFocusedFieldsKeyboard() {
        EditText field = activity.findViewById(R.id.EnterCoilCost);
        field.requestFocus();
        // Marks the field as the activity's focused view, because a keyboard has to be hidden for
        // a specific view.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager keyboard =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        MainActivity.hideSoftKeyboard(activity);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    private void fillGramsAndMetres() {
        type(R.id.EnterCoilCost, "20");
        type(R.id.EnterFilamentWeight, "1");
        type(R.id.EnterFilamentDiameter, "1.75");
        type(R.id.EnterEstimatedLength, "10");
        type(R.id.EnterAveragePrintPower, "200");
        type(R.id.EnterEstimatedTime, "5");
    }

    private void assertDialog(String total, String filament, String electric) {
        // Clears the dialog left by an earlier calculation, so the assertNotNull below can only
        // pass on a dialog opened by this click.
        ShadowAlertDialog.reset();
        click(R.id.ButtonCalculate);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Estimated Printing Cost", shadowOf(dialog).getTitle().toString());
        assertEquals("Total estiamted cost: " + total + " [€]\n Filament costs: " + filament
                + " [€]\n Electric costs: " + electric + " [€]", shadowOf(dialog).getMessage().toString());
        assertEquals(total, text(R.id.TextResult));
        assertEquals(filament, text(R.id.TextFilamentCost));
        assertEquals(electric, text(R.id.TextElectricCost));
    }

    private void assertRejected() {
        click(R.id.ButtonCalculate);
        assertEquals("Invalid INPUT... Check right values!", ShadowToast.getTextOfLatestToast());
        // This passes only if no dialog opened earlier in the test, because nothing resets the
        // shadow's latest dialog here.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private long interstitialsShown() {
        // Each showing logs one line, so the number of lines equals the number of interstitials
        // shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertShown(int... ids) {
        for (int id : ids) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    private void assertHidden(int... ids) {
        for (int id : ids) {
            // Checks for GONE rather than INVISIBLE, so hidden rows must also take up no layout
            // space.
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }
}
