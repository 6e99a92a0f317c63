/*
 * Shows another player's profile from the `User` passed in the starting intent, and lets the
 * viewer report that player or, on their own profile, remove it. `onCreate` reads the extra and
 * calls `initViews`, which wires the listeners and then calls `initData` to fill the views. The
 * button's label is set in `initData` from a comparison with the player name kept by `Local`, and
 * the click handler later reads that label back to pick its action. Tapping the player name or
 * character ID copies that value to the clipboard.
 */
package app.syterel.gamefriends.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Local;
import app.syterel.gamefriends.helper.HAlert;
import app.syterel.gamefriends.helper.HImage;
import app.syterel.gamefriends.helper.HLog;
import app.syterel.gamefriends.helper.HText;
import app.syterel.gamefriends.model.User;
import app.syterel.gamefriends.request.WebApi;

public class ProfileActivity extends AppCompatActivity {



    Button btnReport;
    ImageView imgProfile;
    TextView txtName,txtCountry,txtLanguage,txtPlayerName,txtCharacterId,txtPlayerId,txtBio;
    HAlert alert;
    Context context;
    User user;
    WebApi webApi = new WebApi();

    @Override
    protected void onCreate(Bundle savedInstanceBundle)
    {
        super.onCreate(savedInstanceBundle);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_profile);
        context=this;
        alert = new HAlert(this);
        // With no extras, `user` stays null, `initData` returns early, and the views keep their
        // layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user = (User)extras.get("user") ;
        }

        initViews();
    }


    private void initViews()
    {
        btnReport = findViewById(R.id.btn_report);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The action is chosen by the label `initData` wrote. If `initData` returned
                // early, the label matches neither string and a click does nothing.
                if(btnReport.getText().equals("Remove Profile"))
                {
                    alert.setOnItemSelected(new HAlert.OnItemSelected() {
                        @Override
                        public void OnItemSelected(String item) {
                            // `HAlert` passes back the label of the tapped button, so "No, Cancel"
                            // falls through here and does nothing.
                            if(item.equals("Remove Profile"))
                            {
                                webApi.removeProfile(user.get_id());
                                Toast.makeText(getApplicationContext(),"Profile Removed",Toast.LENGTH_LONG).show();
                                // Clearing the stored name to "" means that, for any player name
                                // that isn't empty, later profiles no longer match in `initData`
                                // and show "Report" instead of "Remove Profile".
                                Local.getInstance().setPlayername(getApplicationContext(),"");
                                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    alert.showSelector("Remove profile","Are you sure you want ot remove your profile?","Remove Profile","No, Cancel");
                }
                else if(btnReport.getText().equals("Report")){
                    webApi.reportUser(user.get_id());
                    Toast.makeText(getApplicationContext(),"Report received. Thanks",Toast.LENGTH_LONG).show();
                }



            }
        });
        imgProfile = findViewById(R.id.img_profile);
        txtName = findViewById(R.id.txt_name);
        txtCountry = findViewById(R.id.txt_country);
        txtLanguage = findViewById(R.id.txt_language);
        txtPlayerId = findViewById(R.id.txt_player_id);
        txtPlayerName = findViewById(R.id.txt_player_name);
        txtPlayerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // If `user` is null, the call to `user.getPlayerName()` on the next line
                    // throws, and the catch below prints the exception instead of crashing.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("playerName",user.getPlayerName());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(),"Player Name '" + user.getPlayerName() + "' copied." ,Toast.LENGTH_LONG).show();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });

        txtCharacterId = findViewById(R.id.txt_character_id);
        txtCharacterId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("characterId",user.getCharacterId());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(),"Character ID '" + user.getCharacterId() + "' copied." ,Toast.LENGTH_LONG).show();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
        txtBio = findViewById(R.id.txt_bio);

        initData();
    }

    private void initData()
    {
        if(user == null)
            return;
        HLog.log(Local.getInstance().getPlayername(getApplicationContext()));
        // A profile counts as the viewer's own when its player name equals the name stored
        // locally. Only then does the button offer removal.
        if(user.getPlayerName().equals(Local.getInstance().getPlayername(getApplicationContext())))
            btnReport.setText("Remove Profile");
        else
            btnReport.setText("Report");

        // The fixed prefix makes the URL non-empty, so `HImage`'s empty-URL early return never
        // applies here.
        HImage.getInstance().loadImage(context,"https://avatar-host.example/"+user.getAvatarUrl(),imgProfile);
        txtName.setText(user.getName() + ", " + user.getAge());
        txtCountry.setText(user.getCountry());
        txtLanguage.setText(user.getLanguage());
        txtPlayerId.setText(user.getCharacterId());
        // `HText.bold` turns the text inside the angle-bracket markers into bold and drops the
        // markers, so only the label is emphasised.
        txtPlayerName.setText(HText.getInstance().bold("<PLAYER NAME>: " + user.getPlayerName()));

        // An empty character ID hides the row with `GONE`, so the row takes no space in the
        // layout.
        if(!user.getCharacterId().equals(""))
        {
            txtCharacterId.setText(HText.getInstance().bold("<CHARACTER ID>: " + user.getCharacterId()));
            txtCharacterId.setVisibility(View.VISIBLE);
        }
        else
            txtCharacterId.setVisibility(View.GONE);

        txtBio.setText(user.getBio());
        // The scrolling movement method lets a long bio scroll inside its fixed-size `TextView`.
        txtBio.setMovementMethod(new ScrollingMovementMethod());
    }
}
