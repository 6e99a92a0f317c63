/*
 * Lets the user edit search criteria (age range, country, language, gender and sort order) and
 * hands the edited Filter back to the caller. It starts from the Filter passed under the "filter"
 * extra, or from a default with no age bounds, empty country and language, gender 2 and newest
 * first. initViews wires each label to an HAlert list picker, then initData paints the labels from
 * the current values. Ages are stored as timestamps: the current time minus the chosen age in
 * milliseconds. Apply returns the Filter with RESULT_OK, while Clear resets it in place and keeps
 * the screen open.
 */
package app.syterel.gamefriends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Config;
import app.syterel.gamefriends.helper.HAlert;
import app.syterel.gamefriends.helper.HBirthday;
import app.syterel.gamefriends.model.Filter;

import java.util.Date;

public class FilterActivity extends AppCompatActivity {

    TextView txtAgeFrom, txtAgeTo, txtCountry, txtLanguage, txtGender, txtNewest;
    Button btnFilter, btnClearFilter;
    Filter filter;
    HAlert alert;
    /**
     * Holds the chosen lower age in years, kept next to its timestamp so that Age To can be
     * compared in years. A value of 0 means no lower bound.
     */
    int ageFrom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter);
        alert = new HAlert(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any extras bundle is read as carrying the caller's Filter under "filter". Only a
            // missing bundle falls back to the default.
            filter = (Filter) bundle.get("filter");
        } else {
            // In the default, both age bounds are 0 (unset), country and language are empty, and
            // gender is 2, which initData shows as neither Male nor Female. Ordering is newest
            // first.
            filter = new Filter(0L, 0L, "", "", 2, true);
        }
        initViews();
    }

    private void initViews() {
        txtAgeFrom = findViewById(R.id.txt_age_from);
        txtAgeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each label registers its listener just before showing its list, so a pick is
                // routed to the field whose label opened the list.
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {
                        // Turns the age into a birth-time bound. For age 20, the bound is the
                        // current time minus 20 years of milliseconds as HBirthday computes them,
                        // so older users have earlier timestamps.
                        filter.setAgeFrom(new Date().getTime() - HBirthday.ageToMilliSeconds(Integer.valueOf(item)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ageFrom = Integer.valueOf(item);
                                txtAgeFrom.setText(item);
                                txtAgeFrom.setTextColor(getResources().getColor(R.color.colorWhite));
                                // Picking a new lower age clears the upper bound and its label
                                // text, so an old Age To cannot be left below the new Age From.
                                txtAgeTo.setText("Age To");
                                filter.setAgeTo(0L);
                            }
                        });
                    }
                });
                alert.showList("Age From", Config.AGE_FILTER);
            }
        });
        txtAgeTo = findViewById(R.id.txt_age_to);
        txtAgeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rejects an upper age below the lower one. For example, From 30
                                // then To 25 shows a toast and leaves the filter unchanged. Equal
                                // ages pass, and so does any pick while the lower bound is 0.
                                if (ageFrom != 0 && ageFrom > Integer.valueOf(item)) {
                                    alert.toast("Age To must be grater than Age From");
                                    return;
                                }
                                // The upper age yields the earlier timestamp, since a larger age
                                // subtracts more time: To 40 gives a smaller value than From 20.
                                filter.setAgeTo(new Date().getTime() - HBirthday.ageToMilliSeconds(Integer.valueOf(item)));
                                txtAgeTo.setText(item);
                                txtAgeTo.setTextColor(getResources().getColor(R.color.colorWhite));
                            }
                        });
                    }
                });
                alert.showList("Age To", Config.AGE_FILTER);
            }
        });
        txtCountry = findViewById(R.id.txt_country);
        txtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                filter.setCountry(item);
                                txtCountry.setText(item);
                                txtCountry.setTextColor(getResources().getColor(R.color.colorWhite));
                            }
                        });
                    }
                });
                alert.showList("Choose Country", Config.COUNTRY_ARRAY_LIST);
            }
        });
        txtLanguage = findViewById(R.id.txt_language);
        txtLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                filter.setLanguage(item);
                                txtLanguage.setText(item);
                                txtLanguage.setTextColor(getResources().getColor(R.color.colorWhite));
                            }
                        });
                    }
                });
                alert.showList("Choose Language", Config.LANGUAGE_ARRAY_LIST);
            }
        });
        txtGender = findViewById(R.id.txt_gender);
        txtGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtGender.setText(item);
                                txtGender.setTextColor(getResources().getColor(R.color.colorWhite));
                                // Only "Male" maps to 1. The other option, "Female", maps to 0,
                                // which matches the decoding in initData.
                                if (item.equals("Male")) {
                                    filter.setGender(1);
                                } else {
                                    filter.setGender(0);
                                }
                            }
                        });
                    }
                });
                String[] strings = {"Male", "Female"};
                alert.showList("Select Gender", strings);
            }
        });
        txtNewest = findViewById(R.id.txt_newest);
        txtNewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.setOnListItemSelected(new HAlert.OnListItemSelected() {
                    @Override
                    public void onDone(final String item) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtNewest.setText(item);
                                txtNewest.setTextColor(getResources().getColor(R.color.colorWhite));
                                // Any choice other than "Newest First" is stored as oldest first.
                                if (item.equals("Newest First")) {
                                    filter.setNewest(true);
                                } else {
                                    filter.setNewest(false);
                                }
                            }
                        });
                    }
                });
                String[] strings = {"Newest First", "Oldest First"};
                alert.showList("Order By", strings);
            }
        });
        btnFilter = findViewById(R.id.btn_filter);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns the Filter object this screen has been editing. Passing it as an extra
                // requires Filter to be Serializable or Parcelable.
                intent.putExtra("filter", filter);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        btnClearFilter = findViewById(R.id.btn_clear_filter);
        btnClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same default as onCreate and resets ageFrom so the Age To check no
                // longer applies. The labels return to their placeholder text and gray color.
                filter = new Filter(0L, 0L, "", "", 2, true);
                ageFrom = 0;
                txtAgeFrom.setText("Age From");
                txtAgeTo.setText("Age To");
                txtCountry.setText("Country");
                txtLanguage.setText("Language");
                txtGender.setText("Gender");
                txtNewest.setText("Newest");
                txtAgeFrom.setTextColor(getResources().getColor(R.color.colorGray));
                txtAgeTo.setTextColor(getResources().getColor(R.color.colorGray));
                txtCountry.setTextColor(getResources().getColor(R.color.colorGray));
                txtLanguage.setTextColor(getResources().getColor(R.color.colorGray));
                txtGender.setTextColor(getResources().getColor(R.color.colorGray));
                txtNewest.setTextColor(getResources().getColor(R.color.colorGray));
            }
        });

        // Runs only after every label has been looked up, because initData writes into them.
        initData();
    }

    /**
     * Converts stored timestamps back into ages through HBirthday, so an incoming filter shows
     * years rather than milliseconds. A bound of 0 keeps the placeholder.
     */
    private void initData() {
        if (filter.getAgeFrom() != 0) {
            // Restores ageFrom from the incoming filter, so the Age To check also covers a lower
            // bound chosen on an earlier visit.
            ageFrom = HBirthday.milliSecondsToAge(filter.getAgeFrom());
            txtAgeFrom.setText("" + HBirthday.milliSecondsToAge(filter.getAgeFrom()));
            txtAgeFrom.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        if (filter.getAgeTo() != 0) {
            txtAgeTo.setText("" + HBirthday.milliSecondsToAge(filter.getAgeTo()));
            txtAgeTo.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        if (!filter.getCountry().equals("")) {
            txtCountry.setText(filter.getCountry());
            txtCountry.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        if (!filter.getLanguage().equals("")) {
            txtLanguage.setText(filter.getLanguage());
            txtLanguage.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        // Gender 2, the default, matches neither branch and leaves the Gender placeholder in
        // place.
        if (filter.getGender() == 1) {
            txtGender.setText("Male");
            txtGender.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if (filter.getGender() == 0) {
            txtGender.setText("Female");
            txtGender.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        // Ordering has no unset state, so even the default filter shows "Newest First" in white.
        if (filter.getNewest()) {
            txtNewest.setText("Newest First");
            txtNewest.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            txtNewest.setText("Oldest First");
            txtNewest.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }
}
