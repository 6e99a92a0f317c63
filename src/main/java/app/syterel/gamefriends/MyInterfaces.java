/*
 * Holds one callback slot per kind of asynchronous result: saving a user, fetching avatar names,
 * fetching many users or one user, and a placement id. A caller registers a listener through the
 * matching setter, and the code that produces the result later invokes it through the public
 * field. Each slot keeps a single listener, so setting it again replaces the previous one.
 */
package app.syterel.gamefriends;

import app.syterel.gamefriends.model.User;

import java.util.ArrayList;

public class MyInterfaces {
    private static MyInterfaces instance;

    /**
     * Creates the shared instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static MyInterfaces getInstance() {
        if (instance == null) instance = new MyInterfaces();
        return instance;
    }


    /**
     * Each slot stays null until its setter runs, so code that invokes a slot has to cope with it
     * being unset.
     */
    public OnUserSave onUserSave;
    public OnGetAvatar onGetAvatar;
    public OnGetUsers onGetUsers;
    public OnGetUser onGetUser;
    public OnAppnextPlacement onAppnextPlacement;

    public void setOnUserSave(OnUserSave onUserSave) {
        this.onUserSave = onUserSave;
    }

    public void setOnGetAvatar(OnGetAvatar onGetAvatar) {
        this.onGetAvatar = onGetAvatar;
    }

    public void setOnGetUsers(OnGetUsers onGetUsers) {
        this.onGetUsers = onGetUsers;
    }

    public void setOnGetUser(OnGetUser onGetUser) {
        this.onGetUser = onGetUser;
    }

    public void setOnAppnextPlacement(OnAppnextPlacement onAppnextPlacement) {
        this.onAppnextPlacement = onAppnextPlacement;
    }

    public interface OnUserSave {
        void success(boolean isSelfUser, boolean isNew);
    }

    public interface OnGetAvatar {
        void success(ArrayList<String> avatar);

        void onError();
    }

    public interface OnGetUsers {
        void success(ArrayList<User> users);

        void onError();
    }

    public interface OnGetUser {
        void success(User user);

        void onError();
    }

    public interface OnAppnextPlacement {
        void done(String placementId);
    }

}
