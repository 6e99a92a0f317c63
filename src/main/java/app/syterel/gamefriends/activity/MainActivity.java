/*
 * Splash screen that decides where a launch goes. Half a second after start, a stored player name
 * sends the app straight to HomeActivity. Without one, the logo fades out, is moved into place and
 * fades back in, and the Get Started button appears; the button opens GetStartedActivity. The
 * Appnext SDK is initialised after the timer is scheduled, and back presses are ignored.
 */
package app.syterel.gamefriends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Local;
import app.syterel.gamefriends.helper.HLog;

import com.appnext.base.Appnext;

public class MainActivity extends AppCompatActivity {

    Button btnGetStarted;
    ImageView imgLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //---

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //---

        initViews();

        startTimer();

        Appnext.init(this);
    }

    private void initViews() {

        imgLogo = findViewById(R.id.img_logo);

        btnGetStarted = findViewById(R.id.btn_get_started);
        // The button starts fully transparent and is made visible only on the no-player-name path
        // in showBtn.
        btnGetStarted.setAlpha(0);
        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),GetStartedActivity.class);
                startActivity(i);
            }
        });

    }

    private void startTimer() {
        // showBtn runs 500 ms after onCreate, on the main thread, because the Handler picks up
        // that thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBtn();
            }
        }, 500);
    }

    private void showBtn() {

        HLog.log(Local.getInstance().getPlayername(this.getApplicationContext()));

        // A stored name, as saved by GetStartedActivity after a successful save, skips the intro.
        if (!Local.getInstance().getPlayername(this.getApplicationContext()).equals("")) {
            startActivity(new Intent(this.getApplicationContext(),HomeActivity.class));
        } else {
            // Start Get Started Animation
            HLog.log("2");
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(true);
            imgLogo.startAnimation(alphaAnimation);

            // This second 500 ms step runs when the 1000 ms fade-out is only halfway through. The
            // logo therefore moves and starts fading in before it has fully disappeared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.logo_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen.logo_margin_top),0,0);
                    imgLogo.setLayoutParams(layoutParams);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    // show button
                    btnGetStarted.setAlpha(1);

                    // Start Logo Animation
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(1000);
                    alphaAnimation.setFillAfter(true);
                    imgLogo.startAnimation(alphaAnimation);
                }
            }, 500);


        }

    }

    /**
     * Back does nothing on the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

}
