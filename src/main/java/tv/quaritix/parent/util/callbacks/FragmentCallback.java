/*
 * Lets fragments hand user input back to their host: profile fields to create, edit or update a
 * profile, a password change, a tour pin, and requests to show or hide panels.
 */
package tv.quaritix.parent.util.callbacks;

public interface FragmentCallback {
    void showInAppLay();
    void showDownloadLay(String apkUrl);
    void hideDownLay();
    void tourstep2(String pin);
    void profileCreated(String name, String age, String gender);
    void updateProfile(String id, String name, String age, String gender, String appPassword);
    void editProfile(String name, String age, String gender);
    void changePass(String currentPw, String pw);
}
