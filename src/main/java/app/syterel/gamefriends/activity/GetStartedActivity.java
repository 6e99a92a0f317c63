/*
 * Collects a new player's profile and submits it. Tapping the avatar opens AvatarActivity for a
 * result. The country, language and gender fields open list pickers on the shared HAlert, and the
 * birthday field uses HBirthday, which turns away ages under 13. The Join button stays dimmed and
 * disabled until the terms checkbox is ticked. Pressing it checks the required fields, builds a
 * User and sends it through WebApi. A saved or updated profile stores the player name locally and
 * opens HomeActivity, which reads that name to load the player's own profile.
 */
package app.syterel.gamefriends.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.syterel.gamefriends.MyInterfaces;
import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Config;
import app.syterel.gamefriends.config.Local;
import app.syterel.gamefriends.helper.HAlert;
import app.syterel.gamefriends.helper.HBirthday;
import app.syterel.gamefriends.helper.HImage;
import app.syterel.gamefriends.helper.HInterfaces;
import app.syterel.gamefriends.helper.HWeb;
import app.syterel.gamefriends.model.User;
import app.syterel.gamefriends.request.WebApi;

import java.util.Date;

public class GetStartedActivity extends AppCompatActivity {

    Context context;
    HAlert alert;

    ImageView imgAvatar;
    /**
     * Avatar path sent with the profile. It keeps this default unless AvatarActivity returns one,
     * and it is appended to the image host when shown.
     */
    String avatarUrl = "male_light.png";

    CheckBox checkBoxTOS;
    Button btnHelp, btnJoinNow, btnTos;

    EditText txtPlayerName, txtCharacterId, txtName, txtBio;
    TextView txtCountry, txtLanguage, txtGender, txtBirthday;

    /**
     * Birthday timestamp from HBirthday. It is set only when the chosen age is 13 or more, and it
     * stays null if no accepted date was chosen.
     */
    Long _birthday;
    /**
     * Holds 1 for Male and 0 for anything else. As a field it starts at 0 until the gender picker
     * sets it.
     */
    int gender;

    WebApi webApi;
    HBirthday hBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //---
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and flags come before setContentView, since requestWindowFeature must
        // run before content is added.
        setContentView(R.layout.activity_get_started);
        //---
        alert = new HAlert(this);
        // The helpers are created before initViews, because its click handlers use them.
        webApi = new WebApi();
        hBirthday = new HBirthday(this);
        //---
        context = this;

        initViews();
    }

    private void initViews() {

        //---

        imgAvatar = findViewById(R.id.img_avatar);
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AvatarActivity.class);
                // Request code 1 is the code onActivityResult checks to pick up the chosen avatar.
                startActivityForResult(i, 1);
            }
        });

        //---

        checkBoxTOS = findViewById(R.id.checkbox_tos);
        checkBoxTOS.setTypeface(ResourcesCompat.getFont(getApplicationContext(),R.font.space_mono));

        //---

        btnHelp = findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(i);
            }
        });

        //---

        txtPlayerName = findViewById(R.id.txt_player_name);
        txtCharacterId = findViewById(R.id.txt_id);
        txtName =  findViewById(R.id.txt_name);
        txtCountry = findViewById(R.id.txt_country);
        txtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One HAlert serves the country, language, gender and terms pickers. Each click
                // therefore sets its own handler just before showing the list, so the choice goes
                // to this field.
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {

                        // Posting to the UI thread keeps the view update there, whichever thread
                        // delivers the choice. The white colour marks the field as filled.
                        GetStartedActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtCountry.setText(item);
                                txtCountry.setTextColor(getResources().getColor(R.color.colorWhite));
                            }
                        });

                    }
                });
                alert.showList("Select Country",Config.COUNTRY_ARRAY_LIST);
            }
        });
        txtLanguage = findViewById(R.id.txt_language);
        txtLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {

                        GetStartedActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtLanguage.setText(item);
                                txtLanguage.setTextColor(getResources().getColor(R.color.colorWhite));
                            }
                        });

                    }
                });
                alert.showList("Select Language",Config.LANGUAGE_ARRAY_LIST);
            }
        });
        txtGender = findViewById(R.id.txt_gender);
        txtGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {

                        GetStartedActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtGender.setText(item);
                                txtGender.setTextColor(getResources().getColor(R.color.colorWhite));

                                // Example: choosing Male sets gender to 1, and choosing Female
                                // sets it to 0.
                                if (item.equals("Male")) {
                                    gender = 1;
                                } else {
                                    gender = 0;
                                }

                            }
                        });

                    }
                });
                // Only these two strings are offered, and the Male check in the handler relies on
                // that.
                String[] genders = {"Male","Female"};
                alert.showList("Select Gender",genders);
            }
        });
        txtBirthday = findViewById(R.id.txt_birthday);
        txtBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hBirthday.hInterfaces.setOnChooseBirthday(new HInterfaces.OnChooseBirthday() {
                    @Override
                    public void done(Long timestamp, int age, Date date) {

                        // Example: an age of 12 shows the notice and leaves the field and
                        // _birthday as they were. An age of 13 writes 13 into the field and stores
                        // the timestamp.
                        if (age < 13) {
                            alert.show("You must be 13 to join.\nThanks for your understanding.");
                        } else {
                            txtBirthday.setText(age+"");
                            txtBirthday.setTextColor(getResources().getColor(R.color.colorWhite));
                            _birthday = timestamp;
                        }

                    }
                });
                // The callback is registered before choose(), so the picked date reaches it.
                hBirthday.choose();
            }
        });
        txtBio = findViewById(R.id.txt_bio);

        //---

        btnJoinNow = findViewById(R.id.btn_join);
        // Join starts dimmed and disabled, and only the terms checkbox listener below turns it on.
        btnJoinNow.setAlpha(0.5f);
        btnJoinNow.setEnabled(false);
        btnJoinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        // Unticking the box dims and disables Join again, so it can't be pressed unless the terms
        // are accepted.
        checkBoxTOS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    btnJoinNow.setAlpha(1.0f);
                    btnJoinNow.setEnabled(true);
                } else {
                    btnJoinNow.setAlpha(0.5f);
                    btnJoinNow.setEnabled(false);
                }

            }
        });

        //---

        btnTos = findViewById(R.id.btnTos);
        btnTos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(String item) {

                        // Any choice other than Privacy Policy opens the terms page.
                        if (item.equals("Privacy Policy")) {
                            HWeb.openURL(getApplicationContext(),"https://playerhub.example/privacy.html");
                        } else {
                            HWeb.openURL(getApplicationContext(),"https://playerhub.example/tos");
                        }

                    }
                });

                String[] options = {"Privacy Policy","Terms of Conditions"};
                alert.showList("",options);
            }
        });

        //---

        initData();
    }

    private void initData() {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1) {
            // Only a RESULT_OK reply replaces the avatar, so backing out of AvatarActivity keeps
            // the current one.
            if(resultCode == Activity.RESULT_OK){
                avatarUrl = data.getStringExtra("avatarUrl");
                HImage.getInstance().loadImage(getApplicationContext(),"https://playerhub.example/" + avatarUrl,imgAvatar);
            }
        }
    }

    //---< Save >---

    private void saveData() {

        // Player name, name, country, gender and birthday must each be non-blank after trimming.
        // Language, character id and bio may be left empty.
        if (txtPlayerName.getText().toString().trim().length() < 1 || txtName.getText().toString().trim().length() < 1 || txtCountry.getText().toString().trim().length() < 1 || txtGender.getText().toString().trim().length() < 1 || txtBirthday.getText().toString().trim().length() < 1) {
            alert.show("Please fill all required fields");
            return;
        }

        // The first argument is passed empty and the text values are trimmed. Gender and avatarUrl
        // come from the fields set by the picker and the avatar result.
        final User newUser = new User(
                "",
                txtPlayerName.getText().toString().trim(),
                txtCharacterId.getText().toString().trim(),
                txtName.getText().toString().trim(),
                _birthday,
                txtCountry.getText().toString().trim(),
                txtLanguage.getText().toString().trim(),
                txtBio.getText().toString().trim(),
                gender,
                avatarUrl
        );


        // The callback is registered before saveUser so the reply is handled. The failure alert is
        // posted with runOnUiThread, so it shows whichever thread runs the callback.
        webApi.myInterfaces.setOnUserSave(new MyInterfaces.OnUserSave() {
            @Override
            public void success(boolean saved, boolean updated) {
                // Saved or updated leads to the home page with the entered player name stored;
                // neither keeps the player here with an error.
                if (saved) {
                    gotoHomePage(newUser.getPlayerName());
                } else {
                    if (updated) {
                        gotoHomePage(newUser.getPlayerName());
                    } else {
                        GetStartedActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alert.show("Your profile could not be saved. Please try again.");
                            }
                        });
                    }
                }
            }
        });
        webApi.saveUser(newUser);

    }

    private void gotoHomePage(String playerName) {
        // The player name is stored before HomeActivity starts. HomeActivity looks up the player's
        // own profile by that stored name, and MainActivity skips straight to home once it is set.
        saveLogin(playerName);
        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
    }

    private void saveLogin(String playerName) {
        Local.getInstance().setPlayername(getApplicationContext(),playerName);
    }

    //---

}
