/*
 * Estimates the cost of a 3D print from spool, slicer and electricity figures entered on one
 * screen, and shows banner, interstitial and rewarded video ads. onCreate finds the views, starts
 * the ads and attaches listeners: two switches choose whether the spool and the print amount are
 * entered by weight or by length, and a checkbox reveals an energy-price field. The calculate
 * button's handler reads the fields into float fields that persist between clicks, sets the shared
 * err flag when a needed field is empty or not a number, and computes filament and electric costs.
 * It then writes the results and shows either a summary dialog or an error toast, plus an
 * interstitial unless the adv flag was set by the rewarded video flow.
 */
package com.VelbeVo.a3dprintingcost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.a3dprintingcost.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

    EditText coilCost,estimatedTime,filamentWeight, filamentLength, filamentDiameter, energyCost, printerPower, estimatedWeight, estimatedLenght;
    CheckBox checkBox;
    LinearLayout layoutElectricCost,layoutCoilFilamentWeight,layoutCoilFilamentLength,layoutFilamentDiameter,layoutEstimatedWeight,layoutEstimatedLength, layoutOutput1, layoutOutput2, layoutOutput3;
    ImageView noAdvImg;
    Switch sw1,sw2;
    TextView result, electricCostText, filamentCost;
    /**
     * Parsed inputs stay in these fields between clicks, so an empty or unparsable field leaves
     * the number from the last successful click in place rather than zero.
     */
    float VALcoilCost=0,VALestimatedLenght=0,VALestimatedTime=0, VALfilamentWeight=0, VALfilamentLength=0, VALfilamentDiameter=0, VALenergyCost, VALprinterPower=0, VALestimatedWeight=0;
    /**
     * Intermediate and displayed results; tot and ele are the rounded copies of total and
     * electricCost shown to the user.
     */
    float finalCost, total, electricCost,costPerGram,costPerMeter,ele,tot;
    Button calculate;
    AdView pub;
    AlertDialog.Builder  builder;
    /**
     * Validation flag for the current click; it is cleared only when the coil cost field is
     * non-empty, and every later failed field sets it, so it ends true if any needed field failed.
     */
    boolean err = false;
    /**
     * Once true, the calculate handler stops showing interstitials for the rest of this activity
     * instance's life.
     */
    boolean adv = false;
    private InterstitialAd mInterstitialAd;

    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#EFB507"));
        actionBar.setTitle("3D Printing Cost");
        actionBar.setBackgroundDrawable(colorDrawable);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // mAdView and pub below look up the same view id, so the banner loaded here is the one
        // ClickNew hides.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next interstitial as soon as one is closed, so a later valid
                // calculation has one ready to show.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity is the rewarded video listener, so the callbacks at the end of the class
        // receive its events.
        mRewardedVideoAd.setRewardedVideoAdListener( this);
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/1111111111",
                new AdRequest.Builder().build());


        // Pans the window instead of resizing it, so the focused input stays in view above the
        // soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        coilCost = (EditText) findViewById(R.id.EnterCoilCost);
        filamentWeight = (EditText)findViewById(R.id.EnterFilamentWeight);
        filamentLength = (EditText)findViewById(R.id.EnterFilamentLenght);
        filamentDiameter = (EditText)findViewById(R.id.EnterFilamentDiameter);
        energyCost = (EditText)findViewById(R.id.EnterElectricEnergyCost);
        printerPower = (EditText)findViewById(R.id.EnterAveragePrintPower);
        estimatedTime = (EditText)findViewById(R.id.EnterEstimatedTime);
        estimatedWeight = (EditText)findViewById(R.id.EnterEstimatedWeight);
        estimatedLenght = (EditText)findViewById(R.id.EnterEstimatedLength);

        layoutElectricCost  = (LinearLayout) findViewById(R.id.linearLayout7);
        layoutCoilFilamentWeight = (LinearLayout) findViewById(R.id.linearLayout14);
        layoutCoilFilamentLength = (LinearLayout) findViewById(R.id.linearLayout3);
        layoutFilamentDiameter = (LinearLayout) findViewById(R.id.linearLayout4);
        layoutEstimatedWeight = (LinearLayout) findViewById(R.id.linearLayout8);
        layoutEstimatedLength = (LinearLayout) findViewById(R.id.linearLayout9);
        layoutOutput1= (LinearLayout) findViewById(R.id.linearLayout6);
        layoutOutput2= (LinearLayout) findViewById(R.id.linearLayout11);
        layoutOutput3= (LinearLayout) findViewById(R.id.linearLayout50);
        noAdvImg = (ImageView) findViewById(R.id.imageView3);
        pub = (AdView) findViewById(R.id.adView);

        result = (TextView) findViewById(R.id.TextResult);
        filamentCost = (TextView) findViewById(R.id.TextFilamentCost);
        electricCostText = (TextView) findViewById(R.id.TextElectricCost);

        checkBox = (CheckBox) findViewById(R.id.checkBox);

        sw1= (Switch)findViewById(R.id.switch1);
        sw2= (Switch)findViewById(R.id.switch2);

        calculate = (Button) findViewById(R.id.ButtonCalculate);

        // The listeners below run only when a switch actually changes, so these calls set the
        // starting layout: spool entered by weight, print entered by length, diameter field
        // visible, energy price hidden.
        layoutEstimatedWeight.setVisibility(View.GONE);
        layoutOutput1.setVisibility(View.GONE);
        layoutOutput2.setVisibility(View.GONE);
        layoutOutput3.setVisibility(View.GONE);
        layoutCoilFilamentLength.setVisibility(View.GONE);
        layoutElectricCost.setVisibility(View.GONE);

        builder = new AlertDialog.Builder(this);
        
        // Only the energy price field depends on this box; printer power and print time are always
        // read by the calculate handler.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked){
                if (isChecked){
                    Toast.makeText(getApplicationContext(), "NOTE: Enabled advanced settings!", Toast.LENGTH_SHORT).show();
                    layoutElectricCost.setVisibility(LinearLayout.VISIBLE);
                }else{
                    Toast.makeText(getApplicationContext(), "NOTE: Disabled advanced settings!", Toast.LENGTH_SHORT).show();
                    layoutElectricCost.setVisibility(LinearLayout.GONE);
                }
            }
        });

        // The diameter field is shown exactly when the two switches differ, because only then must
        // a weight be derived from a length. Both checked (grams and grams) or both unchecked
        // (meters and meters) need no diameter, so it is hidden.
        sw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked){
                if (isChecked){
                    Toast.makeText(getApplicationContext(), "NOTE: Spool info changed to grams!", Toast.LENGTH_SHORT).show();
                    layoutCoilFilamentLength.setVisibility(LinearLayout.GONE);
                    layoutCoilFilamentWeight.setVisibility(LinearLayout.VISIBLE);
                    if (sw2.isChecked()){
                        layoutFilamentDiameter.setVisibility(LinearLayout.GONE);
                    }else{
                        layoutFilamentDiameter.setVisibility(LinearLayout.VISIBLE);
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "NOTE: Spool info changed to meters!", Toast.LENGTH_SHORT).show();
                    layoutCoilFilamentLength.setVisibility(LinearLayout.VISIBLE);
                    layoutCoilFilamentWeight.setVisibility(LinearLayout.GONE);
                    if (sw2.isChecked()){
                        layoutFilamentDiameter.setVisibility(LinearLayout.VISIBLE);
                    }else{
                        layoutFilamentDiameter.setVisibility(LinearLayout.GONE);
                    }
                }
            }
        });

        // Mirror of the sw1 listener with the roles swapped, keeping the same rule: diameter
        // visible only when one switch is on and the other off.
        sw2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked){
                if (isChecked){
                    Toast.makeText(getApplicationContext(), "NOTE: Slicing info changed to grams!", Toast.LENGTH_SHORT).show();
                    layoutEstimatedLength.setVisibility(LinearLayout.GONE);
                    layoutEstimatedWeight.setVisibility(LinearLayout.VISIBLE);
                    if (sw1.isChecked()){
                        layoutFilamentDiameter.setVisibility(LinearLayout.GONE);
                    }else{
                        layoutFilamentDiameter.setVisibility(LinearLayout.VISIBLE);
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "NOTE: Slicing info changed to meters!", Toast.LENGTH_SHORT).show();
                    layoutEstimatedLength.setVisibility(LinearLayout.VISIBLE);
                    layoutEstimatedWeight.setVisibility(LinearLayout.GONE);
                    if (sw1.isChecked()){
                        layoutFilamentDiameter.setVisibility(LinearLayout.VISIBLE);
                    }else{
                        layoutFilamentDiameter.setVisibility(LinearLayout.GONE);
                    }
                }
            }
        });


        calculate.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v)
            {

                //Hide Keyboard
                try{
                    // getCurrentFocus returns null when no view has focus, and the catch below
                    // absorbs the resulting exception so the calculation still runs.
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }catch (Exception e)
                {
                    //ignore all errors
                }

                //Get coil cost input
                if (coilCost.getText().toString().length() == 0)
                {
                    err = true;
                }
                else
                {
                    err = false;
                    // Text that isn't a number, such as a lone "." or "-", sets the error flag in
                    // parseInput. Such a field, like an empty one, leaves the value from the
                    // previous click in place.
                    VALcoilCost = parseInput(coilCost, VALcoilCost);
                }


                // Four cases follow from the two switches, and each reads only the fields its
                // layout shows. sw1 picks spool by weight or by length, sw2 picks print amount by
                // weight or by length, and the mixed cases convert length to weight with the
                // filament diameter.
                if (sw1.isChecked()){
                    //Get weight input
                    if (filamentWeight.getText().toString().length() == 0)
                    {
                        err = true;
                    }
                    else
                    {
                        VALfilamentWeight = parseInput(filamentWeight, VALfilamentWeight);
                    }

                    if (sw2.isChecked()){
                        //Get estimted weight input
                        if (estimatedWeight.getText().toString().length() == 0)
                        {
                            err = true;
                        }
                        else
                        {
                            VALestimatedWeight = parseInput(estimatedWeight, VALestimatedWeight);
                        }
                    }else{
                        //get filament diameter
                        if (filamentDiameter.getText().toString().length() == 0)
                        {
                            err = true;
                        }
                        else
                        {
                            VALfilamentDiameter = parseInput(filamentDiameter, VALfilamentDiameter);
                        }

                        //get estimted lenght input
                        if (estimatedLenght.getText().toString().length() == 0)
                        {
                            err = true;
                        }
                        else
                        {
                            VALestimatedLenght = parseInput(estimatedLenght, VALestimatedLenght);
                        }

                        //calculate VALestimatedWeight
                        VALestimatedWeight=VALfilamentDiameter/10*(VALfilamentDiameter/10)*3.14f/4*1.25f*(VALestimatedLenght*100);
                    }

                    // The spool weight is multiplied by 1000 before dividing. Example: coil cost
                    // 20, spool weight 1, print weight 50 gives 20 / 1000 = 0.02 per unit and a
                    // total of 1.0. A zero divisor yields Infinity or NaN in float arithmetic
                    // rather than an exception.
                    costPerGram = VALcoilCost/(VALfilamentWeight*1000);
                    total = costPerGram*VALestimatedWeight;

                }else{
                    //get coil length input
                    if (filamentLength.getText().toString().length() == 0)
                    {
                        err = true;
                    }
                    else
                    {
                        VALfilamentLength = parseInput(filamentLength, VALfilamentLength);
                    }
                    if (sw2.isChecked()){

                        //Get estimted weight input
                        if (estimatedWeight.getText().toString().length() == 0)
                        {
                            err = true;
                        }
                        else
                        {
                            VALestimatedWeight = parseInput(estimatedWeight, VALestimatedWeight);
                        }

                        //get filament diameter
                        if (filamentDiameter.getText().toString().length() == 0)
                        {
                            err = true;
                        }
                        else
                        {
                            VALfilamentDiameter = parseInput(filamentDiameter, VALfilamentDiameter);
                        }

                        //calculate weight of spool
                        VALfilamentWeight=VALfilamentDiameter/10*(VALfilamentDiameter/10)*3.14f/4*1.25f*(VALfilamentLength*100);


                        //calculate cost per gram
                        costPerGram = VALcoilCost/VALfilamentWeight;
                        //estimate cost from weight
                        total = costPerGram*VALestimatedWeight;

                    }else{

                        //get estimated length input
                        if (estimatedLenght.getText().toString().length() == 0)
                        {
                            err = true;
                        }
                        else
                        {
                            VALestimatedLenght = parseInput(estimatedLenght, VALestimatedLenght);
                        }

                        // Both amounts are lengths, so no diameter is needed. Coil cost 20 over
                        // 400 gives 0.05 per meter, and an estimated length of 10 gives 0.5.
                        costPerMeter = VALcoilCost/VALfilamentLength;
                        total = costPerMeter*VALestimatedLenght;
                    }
                }

                //Advanced energy costs settings
                if (checkBox.isChecked()){
                    //Get energy cost input
                    if (energyCost.getText().toString().length() == 0)
                    {
                        err = true;
                    }
                    else
                    {
                        VALenergyCost = parseInput(energyCost, VALenergyCost);
                    }

                }else{
                    // it sets the energy cost to 0.06€ / kW * h
                    VALenergyCost= 0.06f;
                }


                //Get printer power input
                if (printerPower.getText().toString().length() == 0)
                {
                    err = true;
                }
                else
                {
                    // Power is divided by 1000 below, so it is read in the unit that makes
                    // power/1000 × time × price an energy cost.
                    VALprinterPower = parseInput(printerPower, VALprinterPower);
                }

                //Get estimated time input
                if (estimatedTime.getText().toString().length() == 0)
                {
                    err = true;
                }
                else
                {
                    VALestimatedTime = parseInput(estimatedTime, VALestimatedTime);
                }

                // Example: 200 / 1000 = 0.2, times 5 hours, times 0.06 gives 0.06.
                electricCost = (VALprinterPower/1000)*VALestimatedTime*VALenergyCost;

                // round each cost to three decimals
                tot=total;
                // Math.round on the double returns a long that is stored back in the float, then
                // divided by 1000. Example: 1.23456 becomes 1235, then 1.235.
                tot=Math.round(tot*1000d);
                tot=(float)(tot/1000d);

                ele=electricCost;
                ele=Math.round(ele*1000d);
                ele=(float)(ele/1000d);

                // The sum is rounded again because adding two float values can add binary noise
                // past the third decimal, for example 0.1 + 0.2.
                finalCost = tot + ele;
                finalCost=Math.round(finalCost*1000d);
                finalCost=(float)(finalCost/1000d);


                // The result fields are written before err is checked, so they change even when
                // the click reports invalid input, possibly showing stale values from earlier
                // clicks.
                result.setText(Float.toString(finalCost));
                filamentCost.setText(Float.toString(tot));
                electricCostText.setText(Float.toString(ele));

                // PRINT RESULT
                if (!err){
                    AlertDialog.Builder  dlgAlert  = new AlertDialog.Builder(MainActivity.this);
                    dlgAlert.setTitle("Estimated Printing Cost");
                    dlgAlert.setMessage("Total estiamted cost: " + Float.toString(finalCost) + " [€]" + "\n Filament costs: "+ Float.toString(tot) + " [€]" + "\n Electric costs: "+ Float.toString(ele) + " [€]");
                    dlgAlert.setIcon(R.drawable.rnd_logo);
                    dlgAlert.setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    dlgAlert.show();
                }else{
                    Toast.makeText(getApplicationContext(), "Invalid INPUT... Check right values!", Toast.LENGTH_SHORT).show();
                }

                if (!adv){
                    // The interstitial is shown only after a valid calculation, so an error toast
                    // never comes with an ad; if none has loaded yet, the click just logs and
                    // moves on.
                    if (mInterstitialAd.isLoaded() && !err) {
                    mInterstitialAd.show();
                    } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                     }
                }
            }
        });


    }

    /**
     * Static helper that hides the keyboard for any activity by using the window token of its
     * focused view; the calculate handler does the same work inline inside a try block.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /** Parses a field, or sets the error flag and keeps the previous value if it isn't a number. */
    private float parseInput(EditText field, float previous) {
        try {
            // Float.valueOf trims surrounding whitespace and also accepts forms such as exponent
            // notation, so those pass without setting err.
            return Float.valueOf(field.getText().toString());
        } catch (NumberFormatException e) {
            err = true;
            return previous;
        }
    }

    /**
     * Assigned in onCreate before use; it refers to the same banner view as pub.
     */
    private AdView mAdView;

    public void ClickNew(View view) {

        // Nothing happens beyond a toast until the video loaded in onCreate is ready.
        if (mRewardedVideoAd.isLoaded()) {

            Toast.makeText(getApplicationContext(), "Starting Video", Toast.LENGTH_SHORT).show();

            mRewardedVideoAd.show();

            // adv is set as soon as the video is shown, before any reward arrives, and the banner
            // and image are hidden right away, so closing the video early still stops
            // interstitials for this activity instance.
            adv = true;
            noAdvImg.setVisibility(View.GONE);
            pub.setVisibility(View.GONE);

        } else {
            Toast.makeText(getApplicationContext(),"Video isn't load yet", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        // The rewarded video instance outlives this activity, so it lets go of it as its listener.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * These listener events need no handling here; only the load failure and the reward callbacks
     * act.
     */
    @Override
    public void onRewardedVideoStarted() {
    }
    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The rewarded video is loaded only in onCreate, so after this failure ClickNew keeps
        // showing its not-loaded toast for this activity instance.
        Toast.makeText(this, "onRewardedVideoAdFailedToLoad", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // By this point ClickNew has normally already set adv; the flag is an instance field, so a
        // new activity instance starts with it false again.
        Toast.makeText(this, "Adv Diasabled for this session!", Toast.LENGTH_SHORT).show();
        adv = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }
}
