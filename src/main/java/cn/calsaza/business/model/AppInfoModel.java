package cn.calsaza.business.model;

/**
 * App-wide state shared by the screens: the login keys of the loaded config and the push token.
 */
public class AppInfoModel {

    public static final AppInfoModel INSTANCE = new AppInfoModel();

    public AppConfigModel.Login loginInfo;
    public String pushToken;
    public String pushStatus;

    private AppInfoModel() {
    }
}
