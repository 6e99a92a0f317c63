/*
 * Lists other players in pages of LIMIT from WebApi, filtered by myFilter. initData resets paging,
 * then fetches the first page and the player's own profile by the stored player name; pull to
 * refresh and a filter returned from FilterActivity both rerun it. populateData attaches an
 * adapter over userArrayList and a scroll listener that calls loadMoreData at the end of the list.
 * loadMoreData moves skip forward and appends the next page. The fields skip, all_users_loaded and
 * flag_loading are shared by these methods and keep requests to one page at a time. An
 * interstitial ad is loaded once a placement id arrives and is shown when a first page comes in.
 */
package app.syterel.gamefriends.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.syterel.gamefriends.MyInterfaces;
import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Local;
import app.syterel.gamefriends.helper.HImage;
import app.syterel.gamefriends.helper.HLog;
import app.syterel.gamefriends.model.Filter;
import app.syterel.gamefriends.model.User;
import app.syterel.gamefriends.request.WebApi;

import com.appnext.ads.interstitial.Interstitial;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {

    Context context;
    ImageView imgSmallProfile;
    ListView listView;

    Button btnFilter;
    ArrayAdapter<User> adapter;

    /**
     * Page size. A page shorter than this marks the end of the users.
     */
    static final int LIMIT = 10;
    boolean all_users_loaded = false;
    /**
     * Offset of the last requested page: 0 for the first page, then 10, 20 and so on.
     */
    int skip = 0;

    Filter myFilter;
    /**
     * Guards against requesting a page again while one is on its way or all users are loaded.
     */
    boolean flag_loading;

    SwipeRefreshLayout pullToFresh;

    /**
     * The player's own profile, null until getUser replies. Until then, taps on the small avatar
     * are ignored.
     */
    User me;

    /**
     * Backing list for the adapter. initData swaps it for each first page, and loadMoreData
     * appends to it.
     */
    ArrayList<User> userArrayList = new ArrayList<>();
    WebApi webApi = new WebApi();

    Interstitial interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //---
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        //---

        context = this;

        // Starting filter, sent with every users request and handed to FilterActivity to edit.
        myFilter = new Filter(0L,0L,"","",2,true);

        webApi.myInterfaces.setOnAppnextPlacement(new MyInterfaces.OnAppnextPlacement() {
            @Override
            public void done(final String id) {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An empty id still builds and loads an interstitial, using the fixed id
                        // in the other branch.
                        if (!id.equals("")) {
                            interstitialAd = new Interstitial(context, id);
                            interstitialAd.loadAd();
                        } else {
                            interstitialAd = new Interstitial(context, "123-fake-id");
                            interstitialAd.loadAd();
                        }

                        HLog.log(id);
                    }
                });
            }
        });
        // The listener above is set first, so the reply to the id request reaches it.
        webApi.getAppNextPlacementId();

        initViews();
    }

    private void initViews() {

        imgSmallProfile = findViewById(R.id.img_small_profile);
        imgSmallProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the own profile has arrived do nothing.
                if (me != null) {
                    Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
                    i.putExtra("user",me);
                    startActivity(i);
                }
            }
        });

        //---

        pullToFresh = findViewById(R.id.pull_to_refresh);
        pullToFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is hidden as soon as the requests are sent, not when they return.
                pullToFresh.setRefreshing(false);
            }
        });

        //---

        btnFilter = findViewById(R.id.btn_filter);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), FilterActivity.class);
                i.putExtra("filter",myFilter);
                // Request code 1 is the code onActivityResult checks to take back the edited
                // filter.
                startActivityForResult(i,1);

            }
        });

        //---

        initData();
    }

    private void initData() {

        // Paging state returns to the first page before the request. A refresh or a new filter
        // therefore drops any end-of-list or loading flag left from the previous list.
        skip = 0;
        all_users_loaded = false;
        flag_loading = false;
        webApi.myInterfaces.setOnGetUsers(new MyInterfaces.OnGetUsers() {
            @Override
            public void success(final ArrayList<User> users) {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced before populateData, because the new adapter is
                        // built over whatever userArrayList holds at that moment.
                        userArrayList = users;
                        populateData();

                        // show ad
                        if (interstitialAd != null && interstitialAd.isAdLoaded()){
                            // This runs for every first page, so each refresh or filter change can
                            // show the ad again while one is loaded.
                            interstitialAd.showAd();
                        }
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
        webApi.getUsers(LIMIT,skip,myFilter);

        //---

        webApi.myInterfaces.setOnGetUser(new MyInterfaces.OnGetUser() {
            @Override
            public void success(final User user) {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        me = user;
                        HImage.getInstance().loadImage(context,"https://playerhub.example/" + me.getAvatarUrl(),imgSmallProfile);
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
        // The own profile is looked up by the player name that GetStartedActivity stored.
        webApi.getUser(Local.getInstance().getPlayername(this.getApplicationContext()));
    }

    private void populateData() {
        // Each call builds a new adapter and scroll listener. The adapter reads userArrayList
        // directly, so later appends only need notifyDataSetChanged.
        adapter = new MyListAdapter();
        listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if(scrollState == SCROLL_STATE_IDLE){

                    // Example: with 10 users, an idle list whose last visible row is index 9
                    // triggers the next page. The flag is set even when all users are loaded, so
                    // further scrolls to the end do nothing until initData clears it.
                    if(listView.getLastVisiblePosition() == userArrayList.size()-1  && !flag_loading) {
                        flag_loading = true;

                        if (!all_users_loaded) {
                            loadMoreData();
                        }
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void loadMoreData() {

        // skip moves forward before the request: from 0 it becomes 10, which asks for users 10 to
        // 19.
        skip = skip + LIMIT;
        // initData sets its own listener again before each first-page request, so a refresh goes
        // back to replacing the list rather than appending.
        webApi.myInterfaces.setOnGetUsers(new MyInterfaces.OnGetUsers() {
            @Override
            public void success(final ArrayList<User> users) {

                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a page of 4 against a LIMIT of 10 sets all_users_loaded, so no
                        // further pages are asked for.
                        if (users.size() < LIMIT) {
                            all_users_loaded = true;
                        }
                        // The rows are appended to the same list object the adapter holds, which
                        // is what lets notifyDataSetChanged show them.
                        userArrayList.addAll(users);

                        adapter.notifyDataSetChanged();
                        // Cleared once the page is in, so a later scroll to the end can ask for
                        // the following page.
                        flag_loading = false;
                    }
                });
            }

            @Override
            public void onError() {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is asked for again on the next scroll to the end.
                        skip = skip - LIMIT;
                        flag_loading = false;
                    }
                });
            }
        });
        webApi.getUsers(LIMIT,skip,myFilter);

    }

    //----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                // The edited filter replaces the current one, and the list restarts from the first
                // page.
                myFilter = (Filter) data.getSerializableExtra("filter");
                initData();
            }
        }
    }

    /**
     * Back does nothing here, so this screen can't be left with the back button.
     */
    @Override
    public void onBackPressed() {

    }

    private class MyListAdapter extends ArrayAdapter<User> {
        public MyListAdapter() {
            // The adapter is given userArrayList as it stands at construction, which is why
            // populateData makes a new adapter after the list is replaced.
            super(HomeActivity.this, R.layout.user_cell, userArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // Recycled rows are reused, and every view and listener in them is bound again below,
            // so nothing from an earlier user stays.
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.user_cell, parent, false);
            }

            final User user = userArrayList.get(position);

            // Image
            ImageView imgAvatar = itemView.findViewById(R.id.avatar_image);
            HImage.getInstance().loadImage(context,"https://playerhub.example/" + user.getAvatarUrl(),imgAvatar);

            // Player Name
            TextView txtPlayerName = itemView.findViewById(R.id.txt_player_name);
            txtPlayerName.setText(user.getPlayerName());

            // Info
            TextView txtInfo = itemView.findViewById(R.id.txt_info);
            txtInfo.setText(user.getGender() + ", " + user.getAge() + " " + user.getCountry() + " ");

            Button btnAdd = itemView.findViewById(R.id.btn_add);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A NullPointerException during the copy is printed and swallowed, and in that
                    // case no toast is shown.
                    try {
                        // Gets a handle to the clipboard service.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Creates a new text clip to put on the clipboard
                        ClipData clip = ClipData.newPlainText("playerName", user.getPlayerName());
                        // Set the clipboard's primary clip.
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(getApplicationContext(),"Player Name '" + user.getPlayerName() + "' copied.",Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
                    // The tapped User goes to ProfileActivity as an extra, so User must be
                    // Serializable or Parcelable.
                    i.putExtra("user",user);
                    startActivity(i);
                }
            });

            return itemView;
        }

    }

}
