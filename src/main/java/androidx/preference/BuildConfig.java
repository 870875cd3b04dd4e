package androidx.preference;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "androidx.preference";
  public static final String BUILD_TIME = "周一 下午 2026-03-16 17:14:52.859 CST +0800";
  public static final String FLAVOR = "demesticAndroid_36";
  public static final String FLAVOR_area = "demestic";
  public static final String FLAVOR_platform = "android_36";
  // 编译文件模式    debug/release
  public static final String BUILD_TYPE = "release";
  //TAG FLAVOR
  public static final String TAG_FLAVORS = "Demestic";
  public static final int TARGET_SDK = 36;

  // 项目编译版本号
  public static final String AAR_VERSION = "6.0.1.3";
  public static final String AAR_NAME = "vandroidxpreference";
  // 本地日志打印tag
  public static final String  LOG_TAG = AAR_NAME + "_" + AAR_VERSION;
  public static final int MODEL1  = 1;
  public static final int MODEL2  = 2;
  public static final int MODEL3  = 3;
  public static final int MODEL4  = 4;
  public static final int MODEL5  = 5;

  public static final int CUR_MODEL = 100;
  public static final int CUR_VMODEL = 100;
  public static final int VMODEL0_1 = ((0*10)+1);
  public static final int VMODEL1  = (MODEL1 * 10);
  public static final int VMODEL2  = (MODEL2 * 10);
  public static final int VMODEL3  = (MODEL3 * 10);
  public static final int VMODEL4  = (MODEL4 * 10);
  public static final int VMODEL5  = (MODEL5 * 10);
}
