/*
 * Mutable record of one row of the high-power app table, with defaults that fill every column a
 * new row does not set. MaliceAppDao fills it from cursor columns or from an AppInfo, and reads it
 * back into ContentValues for inserts. equals compares only level, packageName, serverKill,
 * maxPower, maxPowerScreenOff and isServerCon, so two records with different names or uids can be
 * equal. toString prints every field, including the application context taken at construction.
 */
package com.cymerio.powersaving.abe;

import android.content.Context;

import com.cymerio.powersaving.PowerSavingApplication;

/**
 * 恶意应用信息
 *
 */
public class MaliceAppVo {
	/**
	 * On insert the DAO sets this to the opposite of userKill.
	 */
	public void setCloseNeedNotifi(int closeNeedNotifi) {
		this.closeNeedNotifi = closeNeedNotifi;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setExceptionType(int exceptionType) {
		this.exceptionType = exceptionType;
	}

	public void setFrontTotalTime(int frontTotalTime) {
		this.frontTotalTime = frontTotalTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public void setIsNeedNotifi(int isNeedNotifi) {
		this.isNeedNotifi = isNeedNotifi;
	}

	public void setIsSystemApp(int isSystemApp) {
		this.isSystemApp = isSystemApp;
	}

	public void setIsUserChoice(int isUserChoice) {
		this.isUserChoice = isUserChoice;
	}

	/**
	 * Milliseconds parsed from the killTimeStamp text; the DAO passes 0 when that text cannot be
	 * parsed.
	 */
	public void setKillTime(long killTime) {
		this.killTime = killTime;
	}

	public void setLastLauchTime(long lastLauchTime) {
		this.lastLauchTime = lastLauchTime;
	}

	/**
	 * An int, because the DAO parses timeStamp with Integer.parseInt; text beyond the int range
	 * fails there and arrives as 0.
	 */
	public void setLastShowTime(int lastShowTime) {
		this.lastShowTime = lastShowTime;
	}

	/**
	 * Stores into launchCount; getLauchCount reads the same field.
	 */
	public void setLauchCount(int lauchCount) {
		this.launchCount = lauchCount;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Until this is called the value stays at its default of 0.000001, not zero.
	 */
	public void setMaxPower(double maxPower) {
		this.maxPower = maxPower;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPower(double power) {
		this.power = power;
	}

	public void setServerKill(int serverKill) {
		this.serverKill = serverKill;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUserKill(int userKill) {
		this.userKill = userKill;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getButtonStatus() {
		return buttonStatus;
	}

	/**
	 * Holds the value of the md5 column and is written back under that column name.
	 */
	public String getCharCheck() {
		return charCheck;
	}

	public int getCloseNeedNotifi() {
		return closeNeedNotifi;
	}

	public String getDescribe() {
		return describe;
	}

	public int getExceptionType() {
		return exceptionType;
	}

	/**
	 * 重写的equals方法
	 * 
	 * @param obj
	 *            比较对象
	 * @return 相等为true 不相等为false
	 */
	@Override
	public boolean equals(Object obj) {
		// Checks run cheapest first: identity, null, exact class, then the chosen fields. Because
		// of the exact class check, an instance of a subclass is never equal to a MaliceAppVo.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MaliceAppVo other = (MaliceAppVo) obj;
		// Level is compared first; packageName comparison treats two null names as equal.
		if (level != other.level)
			return false;
		if (packageName == null) {
			if (other.packageName != null)
				return false;
		} else if (!packageName.equals(other.packageName))
			return false;
		if (serverKill != other.serverKill)
			return false;
		// Comparing the doubleToLongBits values makes NaN equal to NaN and keeps 0.0 and -0.0
		// apart, unlike ==.
		if (Double.doubleToLongBits(maxPower) != Double.doubleToLongBits(other.maxPower))
			return false;
		if (Double.doubleToLongBits(maxPowerScreenOff) != Double.doubleToLongBits(other.maxPowerScreenOff))
			return false;
		if (isServerCon != other.isServerCon)
			return false;
		return true;
	}

	public int getFrontTotalTime() {
		return frontTotalTime;
	}

	public int getId() {
		return id;
	}

	public String getInstitution() {
		return institution;
	}

	public int getIsNeedNotifi() {
		return isNeedNotifi;
	}

	public int getIsSystemApp() {
		return isSystemApp;
	}

	public int getIsUserChoice() {
		return isUserChoice;
	}

	public long getKillTime() {
		return killTime;
	}

	public int getLastShowTime() {
		return lastShowTime;
	}

	public int getLauchCount() {
		return launchCount;
	}

	public int getLevel() {
		return level;
	}

	public double getMaxPower() {
		return maxPower;
	}

	public String getName() {
		return name;
	}

	public int getIsNew() {
		return isNew;
	}

	public String getPackageName() {
		return packageName;
	}

	public double getPower() {
		return power;
	}

	/**
	 * The bracketed labels such as mId and mPackage differ from the field names, so match by order
	 * when reading logs.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MaliceAppVo [mContext=").append(context)
				.append(", uid=").append(uid).append(", mId=").append(id)
				.append(", mPackage=").append(packageName).append(", mName=")
				.append(name).append(", mInstitution=").append(institution)
				.append(", mCharCheck=").append(charCheck)
				.append(", mDdescribe=").append(describe)
				.append(", mExceptionType=").append(exceptionType)
				.append(", mBwtype=").append(bwType).append(", mVersion=")
				.append(version).append(", mServerKill=").append(serverKill)
				.append(", mUserKill=").append(userKill)
				.append(", isNeedNotifi=").append(isNeedNotifi)
				.append(", isServerCon=").append(isServerCon)
				.append(", power=").append(power).append(", mNew=")
				.append(isNew).append(", isUserChoice=").append(isUserChoice)
				.append(", lastShowTime=").append(lastShowTime)
				.append(", killTime=").append(killTime)
				.append(", xmlVersion=").append(xmlVersion)
				.append(", isSystemApp=").append(isSystemApp)
				.append(", isDecrySuccess=").append(isDecryptSuccess)
				.append(", level=").append(level).append(", lauchCount=")
				.append(launchCount).append(", lastLauchTime=")
				.append(lastLauchTime).append(", frontTotalTime=")
				.append(frontTotalTime).append(", maxPower=").append(maxPower)
				.append(", maxPowerScreenOff=").append(maxPowerScreenOff)
				.append(", hpCount=").append(hpCount)
				.append(", closeNeedNotifi=").append(closeNeedNotifi)
				.append(", buttonStatus =").append(buttonStatus)
				.append(", lastShowCloseTime=").append(lastShowCloseTime)
				.append("]");
		return builder.toString();
	}

	public int getUid() {
		return uid;
	}

	public int getUserKill() {
		return userKill;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The DAO copies this from AppInfo on both the insert and the user-choice update.
	 */
	public void setButtonStatus(int buttonStatus) {
		this.buttonStatus = buttonStatus;
	}

	public void setCharCheck(String charCheck) {
		this.charCheck = charCheck;
	}

	public int getServerKill() {
		return serverKill;
	}

	/**
	 * 上下文
	 */
	protected Context context = PowerSavingApplication.appContext;
	/**
	 * uid
	 */
	private int uid;
	/** 主键id */
	private int id;
	/** 应用名 */
	private String name = "";
	/** 包名 */
	private String packageName = "";
	/** 描述 */
	private String describe = "";
	/** 版本 */
	private String version = "";
	/** 应用MD5码 */
	private String charCheck = "";
	/** 所属机构 */
	private String institution = "";
	/** 异常类型 */
	private int exceptionType = 0;
	/** 服务器决策 */
	private int serverKill = 1;
	/** 用户决策 */
	private int userKill = 1;
	/** 网络限制类型 */
	private int bwType = 2;
	/** 是否新增的应用 */
	private int isNew = 0;
	/** 是否需要拉起通知 */
	private int isNeedNotifi = 1;
	/** 耗电量大小 */
	private double power = 0;
	/** 是否用户选择 */
	private int isUserChoice = 0;
	/** 应用最后一次记录时间 */
	private int lastShowTime = 0;
	/** xml版本 */
	private int xmlVersion;
	/** 是否系统预置应用 */
	private int isSystemApp = 0;
	/** 是否服务器上有记录 */
	private int isServerCon = 0;
	/** 服务器规则是否解密 */
	private boolean isDecryptSuccess = false;
	/** 风险等级 */
	private int level = 3;
	/** 应用启动次数 */
	private int launchCount = 0;
	/** 应用最后启动时间 */
	private long lastLauchTime = 0;
	/** 前台总时间 */
	private int frontTotalTime = 0;
	/** 最大耗电量 */
	private double maxPower = 0.000001d;
	/** 息屏最大耗电量 */
	private double maxPowerScreenOff = 0.000001d;

	/** 应用被拉起的次数 */
	private int hpCount = 0;
	/** 关闭应用是否需要通知 */
	private int closeNeedNotifi = 1;
	/** 查杀时间 */
	private long killTime;

	private long lastShowCloseTime = 0;
	/** 按钮的样式 */
	private int buttonStatus = 0;

	/** 无参构造函数 */
	public MaliceAppVo() {
	}
}
