/*
 * Shows a full-screen grid of avatar images fetched from the web API and returns the chosen one to
 * the caller. onCreate builds a WebApi, registers an avatar listener on its callback holder, and
 * then requests the list. When the names arrive, they are wrapped into Avatar objects on the UI
 * thread and the grid adapter is created. Tapping an image finishes with RESULT_OK and the image
 * name in the "avatarUrl" extra. Cancel goes back without setting a result.
 */
package app.syterel.gamefriends.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import app.syterel.gamefriends.MyInterfaces;
import app.syterel.gamefriends.R;
import app.syterel.gamefriends.helper.HImage;
import app.syterel.gamefriends.model.Avatar;
import app.syterel.gamefriends.request.WebApi;

import java.util.ArrayList;

public class AvatarActivity extends AppCompatActivity {

    Context context;

    ArrayList<Avatar> avatars = new ArrayList<>();

    Button btnCancel;

    WebApi webApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_avatar);
        context = this;

        webApi = new WebApi();

        initViews();
    }

    private void initViews() {
        initData();

    }


    private void populateListView() {
        ListAdapter adapter = new MyListAdapter();
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
    }

    private void initData() {
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The listener is registered before the request below so the result has a receiver. Its
        // work is posted with runOnUiThread, so the list and grid change on the UI thread
        // whichever thread delivers the result.
        webApi.myInterfaces.setOnGetAvatar(new MyInterfaces.OnGetAvatar() {
            @Override
            public void success(final ArrayList<String> avatar) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < avatar.size(); i++) {
                            Avatar avatarItem = new Avatar();
                            avatarItem.setImageName(avatar.get(i));
                            avatars.add(avatarItem);
                        }

                        // The adapter is created only after the list is filled and is bound to
                        // this same avatars list. An empty response therefore yields an empty
                        // grid.
                        populateListView();
                    }
                });
            }

            @Override
            public void onError() {

            }
        });

        webApi.getAvatar();

    }

    /**
     * The value stored under "avatarUrl" is the bare image name passed in, not the full address
     * that getView builds for display.
     */
    private void goBack(String avatarUrl) {
        Intent intent = new Intent();
        intent.putExtra("avatarUrl", avatarUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class MyListAdapter extends ArrayAdapter<Avatar> {

        public MyListAdapter() {
            super(AvatarActivity.this, R.layout.avatar_cell, avatars);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when the grid offers one, and avatar_cell is inflated only
            // otherwise.
            View view = convertView;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.avatar_cell, parent, false);
            }
            final Avatar avatar = avatars.get(position);

            ImageView imageView = view.findViewById(R.id.avatar_image);
            // The displayed image address is a fixed host prefix followed by the stored image
            // name.
            String avatarUrl = "https://avatar-host.example/" + avatar.getImageName();

            HImage.getInstance().loadImage(context, avatarUrl, imageView);

            // A fresh click listener is set on every bind and replaces the one left from the
            // cell's previous position, so a recycled cell returns the avatar it currently shows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    goBack(avatar.getImageName());
                }
            });

            return view;
        }
    }


}
