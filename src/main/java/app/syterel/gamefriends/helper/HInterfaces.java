/*
 * Holds the birthday callback that `HBirthday.choose` invokes after a date is picked.
 */
package app.syterel.gamefriends.helper;

import java.util.Date;

public class HInterfaces {
    private HInterfaces instance;
    public OnChooseBirthday onChooseBirthday;

    /**
     * Returns a second object created lazily and stored on this one, not the receiver. `HBirthday`
     * reads its own instance's field directly.
     */
    public HInterfaces getInstance() {
        if (instance == null)
            instance = new HInterfaces();
        return instance;
    }

    public interface OnChooseBirthday {
        void done(Long dateMillis, int age, Date date);
    }

    public void setOnChooseBirthday(OnChooseBirthday onChooseBirthday) {
        this.onChooseBirthday = onChooseBirthday;
    }
}
