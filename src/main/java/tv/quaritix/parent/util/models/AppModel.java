package tv.quaritix.parent.util.models;

/**
 * One row of the local apps table (see DatabaseCreater and ProfileQueries): the app's id, name,
 * package, type, image url and whether it is locked.
 */
public class AppModel {
    String appID;
    String appName;
    String packageName;
    String appType;
    String imgUrl;
    boolean locked;

    public AppModel() {
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
