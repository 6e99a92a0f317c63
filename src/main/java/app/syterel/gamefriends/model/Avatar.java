package app.syterel.gamefriends.model;

/**
 * One avatar the server offers, by its bare image name.
 */
public class Avatar {
    private String imageName;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
