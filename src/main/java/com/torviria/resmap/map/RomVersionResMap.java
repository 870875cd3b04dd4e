/*
 * Redirects a resource whose name ends in a ROM version suffix, such as '_rom12_0', or '.Rom12_0'
 * for styles, to the neighbouring variant with the same base name whose suffix best fits the
 * system ROM version. getMapId extracts the suffix and compares it as a string with the suffix
 * built in the constructor. getTarget then walks resource ids one at a time up or down while the
 * names keep that base name. Results are cached in targetResMap and noTargetResMap, and
 * loadIsolateResourceXml can pre-fill the latter. get keeps a singleton built from the merged ROM
 * version and getRealVer a separate one built from the real version.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.SparseIntArray;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.resmap.attr.ParserUtil;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RomVersionResMap implements MapInterface {
    private static final String TAG = "vresmap_6.0.0.7";
    // 实际rom系统版本
    private float sRomVersion;
    // 最大匹配的资源后缀
    private String targetSuffix;
    private String styleTargetSuffix;
    // 范配模式
    private String romPatternStr = VRomUtils.isVos() ? "_vos\\d{1}(_\\d)?$": "_rom\\d{2}(_\\d)?$";
    private Pattern romPattern = Pattern.compile(romPatternStr);
    private static String romPatternDemesticStr = "_rom\\d{2}(_\\d)?$";
    private static Pattern romPatternDemestic = Pattern.compile(romPatternDemesticStr);
    private String styleRomPatternStr = VRomUtils.isVos() ? "\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
    private Pattern styleRomPattern = Pattern.compile(styleRomPatternStr);
    private static String stylePatternDemesticStr = "\\.Rom\\d{2}(_\\d)?$";
    private static Pattern stylePatternDemestic = Pattern.compile(stylePatternDemesticStr);
    private boolean mIsDemesticPattern;
    private static String sPackageName;

    /**
     * Builds the target suffixes from the float's decimal string: 13.0f gives '_rom13_0' and
     * '.Rom13_0', and on vos any version above 7.0 is capped, giving '_vos7_0'.
     */
    public RomVersionResMap(float romVer){
        this.sRomVersion = romVer;
        // vos 版本最高按 7.0 处理
        if(VRomUtils.isVos() && sRomVersion > 7.0f){
            sRomVersion = 7.0f;
        }

        String version = String.valueOf(sRomVersion);
        targetSuffix = (VRomUtils.isVos() ? "_vos" : "_rom") + version.replace('.', '_');
        styleTargetSuffix = (VRomUtils.isVos() ? ".Vos" : ".Rom") + version.replace('.', '_');
        VLogUtils.i(TAG, "RomVersionResMap<>(), romVer:" + targetSuffix);
    }

    /**
     * Plain String.compareTo of the target suffix against the found one: true when the target
     * sorts after it (search upward), null on equality, false when it sorts before (search
     * downward). With target '_rom13_0', '_rom12_0' gives true and '_rom14_0' gives false.
     */
    private Boolean findBigger(String cur, boolean isStyle) {
        String target = isStyle ? styleTargetSuffix : targetSuffix;
        int result = target.compareTo(cur);
        if(VLogUtils.isDebug){
            VLogUtils.i(TAG, "findBigger(), currentSuffix:"+cur+", targetSuffix:"+target+"  compare:"+result);
        }
        if(result > 0){
            return true;
        }else if(result == 0){
            return null;
        }else{
            return false;
        }
    }

    private static volatile RomVersionResMap INSTANCE_MERGED = null;
    private static volatile RomVersionResMap INSTANCE = null;
    /**
     * Built once from FontScaleUtils.getMergedRomVersion; sPackageName is set only here and is
     * later used by loadIsolateResourceXml.
     */
    public static RomVersionResMap get(Context context) {
        if (INSTANCE_MERGED == null) {
            synchronized (RomVersionResMap.class) {
                if (INSTANCE_MERGED == null) {
                    sPackageName = context.getPackageName();
                    INSTANCE_MERGED = new RomVersionResMap(FontScaleUtils.getMergedRomVersion(context));
                }
            }
        }
        return INSTANCE_MERGED;
    }

    public static RomVersionResMap getRealVer() {
        if (INSTANCE == null) {
            synchronized (RomVersionResMap.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RomVersionResMap(FontScaleUtils.getRomVersion());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Per-instance caches: mapped targets, ids known to map to themselves, and ids of exclusion
     * XML files already parsed.
     */
    private final SparseIntArray targetResMap = new SparseIntArray();
    private final Set<Integer> noTargetResMap = new HashSet<>();
    private final Set<Integer> noTargetXmlMap = new HashSet<>();

    /**
     * 获取目标资源Id。
     * 成功 返回目标Id，失败或者成功但未找到目标Id，返回原Id。
     */
    private int getTarget(Resources resources, int curResId, String curBasename, Boolean findBigger, boolean isStyle) {
        // A neighbour qualifies only when its name contains the base name followed by a version
        // suffix; on vos without the domestic pattern the '_rom' form is accepted too.
        String pattern = isStyle ? curBasename + styleRomPatternStr : curBasename + romPatternStr;
        Pattern basePattern = Pattern.compile(pattern);
        String patternDemestic = isStyle ? curBasename + stylePatternDemesticStr : curBasename + romPatternDemesticStr;
        Pattern basePatternDemestic = Pattern.compile(patternDemestic);

        // 原始rom资源标签
        Pattern realCurResPattern = isStyle ? styleRomPattern : romPattern;
        Pattern realCurResDemesticPattern = isStyle ? stylePatternDemestic : romPatternDemestic;

        int count = 0;
        // 上一个符合条件的资源Id
        int lastResId = curResId;
        int tempResId;
        // Walks ids resId±1, ±2 and so on, and stops at the first id that does not exist or whose
        // name leaves the base-name group. Upward from 'btn_rom11_0' with target '_rom13_0':
        // 'btn_rom12_0' sorts below, so it is remembered and the walk goes on; 'btn_rom14_0' sorts
        // above, so 'btn_rom12_0' is returned. Downward, the first neighbour sorting below the
        // target is returned directly.
        while (true) {
            if (findBigger) {
                count++;
            } else {
                count--;
            }
            tempResId = curResId + count;
            String tempResName;
            try {
                tempResName = resources.getResourceEntryName(tempResId);
            } catch (Resources.NotFoundException e) {
                // 资源Id不存在，说明找到边界了，退出资源id+1或者-1循环
                return lastResId;
            }

            Matcher basePatternMatch = basePattern.matcher(tempResName);
            Matcher basePatternDemesticMatch = basePatternDemestic.matcher(tempResName);
            if(!(basePatternMatch.find() || (VRomUtils.isVos() && !mIsDemesticPattern && basePatternDemesticMatch.find()))) {
                // 资源Id的名称与基础名称不相同，说明找到边界了，退出资源id+1或者-1循环
                return lastResId;
            }

            Matcher curResPatternResult = realCurResPattern.matcher(tempResName);
            if(!curResPatternResult.find()){
                if(!VRomUtils.isVos() || mIsDemesticPattern){
                    return lastResId;
                }
                // 使用国内资源标签
                curResPatternResult = realCurResDemesticPattern.matcher(tempResName);
                if(!curResPatternResult.find()){
                    return lastResId;
                }
            }

            String tempSuffix = curResPatternResult.group();
            Boolean bigger = findBigger(tempSuffix, isStyle);
            if(VLogUtils.isDebug){
                VLogUtils.i(TAG, "getTarget(), bigger:"+bigger+", findBigger:"+findBigger+"  current:" + tempResName);
            }
            if (bigger == null) {
                // bigger == null, 表示当前资源就是目标资源，再没有比当前资源大或者小的了
                return tempResId;
            }

            if (!bigger.equals(findBigger)) {
                if(findBigger) {
                    // 当前的资源后缀 < 目标的资源后缀
                    // 找到了可以使用的资源换肤版本的后缀
                    return lastResId;
                }else{
                    return tempResId;
                }
            }
            // Reached only while the neighbour still lies on the start side of the target, so it
            // becomes the fallback if the walk hits a boundary.
            lastResId = tempResId;
        }
    }

    @Override
    public int getMapId(Resources resources, int resId) {

        if(VLogUtils.isDebug){
            try {
                VLogUtils.d(TAG, resId + "resName=" + resources.getResourceName(resId) +
                    ",resId=" + Integer.toHexString(resId) +
                    ",mIsDemesticPattern="+mIsDemesticPattern);
            }catch (Exception e){
                VLogUtils.d(TAG, "resName error="+Integer.toHexString(resId));
            }
        }
        // Non-vos ROM versions below 10 turn mapping off entirely, without touching the caches.
        if(sRomVersion < 10f && !VRomUtils.isVos())
        {
            if(VLogUtils.isDebug){
                VLogUtils.d(TAG, "sRomVersion="+sRomVersion);
            }
            return resId;
        }
        if (!ParserUtil.isValidResId(resId) || this.noTargetResMap.contains(resId)) {
            return resId;
        }

        int target;
        try {
            // Read through the synchronized accessor; 0 means no cached target, and any exception
            // falls back to the original id.
            target = this.getTargetResMap(resId);
        }catch (Exception e){
            return resId;
        }
        if (target != 0) {
            return target;
        }

        String resName = resources.getResourceEntryName(resId);

        // Style entry names contain dots, so a dot selects the '.Rom' or '.Vos' suffix patterns
        // instead of the underscore ones.
        boolean isStyle = resName.contains(".");

        // package|type/id.xxx.???   或者   package|type/name_suffix
        Matcher curResPatternResult = isStyle ? styleRomPattern.matcher(resName) : romPattern.matcher(resName);
        String curResSuffix;
        if (!curResPatternResult.find()) {
            if(!VRomUtils.isVos() || mIsDemesticPattern) {
                noTargetResMap.add(resId);
                VLogUtils.d(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
                return resId;
            }
            // 再找一次国内资源标签
            curResPatternResult = isStyle ? stylePatternDemestic.matcher(resName) : romPatternDemestic.matcher(resName);
            if(!curResPatternResult.find()){
                noTargetResMap.add(resId);
                VLogUtils.d(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
                return resId;
            }
        }
        curResSuffix = curResPatternResult.group();
        // Strips the suffix to get the base name that marks sibling variants, e.g. 'btn_rom12_0'
        // becomes 'btn'.
        String basename = resName.replace(curResSuffix, "");

        Boolean findBigger = findBigger(curResSuffix, isStyle);
        if(VLogUtils.isDebug) {
            VLogUtils.d(TAG, "getMapId(), resName:" + resName + ", findBigger:" + findBigger);
        }
        // The resource already carries the target suffix, so it is its own answer and is cached as
        // such.
        if (findBigger == null) {
            this.noTargetResMap.add(resId);
            return resId;
        }

        // 从资源id开始寻找比当前rom版本号小或者大的name。
        int matchResId = getTarget(resources, resId, basename, findBigger, isStyle);

        if (matchResId == resId) {
            this.noTargetResMap.add(resId);
        } else {
            // A match of a different resource type is rejected and cached as having no target, so
            // the caller never receives an id of another type.
            if (Objects.equals(resources.getResourceTypeName(resId), resources.getResourceTypeName(matchResId))) {
                this.targetResMap.put(resId, matchResId);
            } else {
                this.noTargetResMap.add(resId);
                matchResId = resId;
            }
        }
        if(VLogUtils.isDebug) {
            VLogUtils.d(TAG, "getMapId(), resName:" + resName + ", target:" + resources.getResourceEntryName(matchResId) + ",  find?:" + (matchResId != resId));
        }
        return matchResId;
    }


    public synchronized int getTargetResMap(int id) {
        return this.targetResMap.get(id);
    }

    /**
     * Parses an XML resource of item elements with name, type and resMap attributes. Each item
     * with resMap="false" has its id, resolved in sPackageName, added to noTargetResMap, so
     * getMapId returns that id unchanged. The XML id is recorded in finally, so a file is parsed
     * at most once per instance, even when parsing throws.
     */
    @Override
    public void loadIsolateResourceXml(Resources resources, int resId) {
        if(noTargetXmlMap.contains(resId)){
            VLogUtils.d(TAG, "has load IsolateResourceXml");
            return;
        }

        XmlResourceParser parser = resources.getXml(resId);
        try {
            for (int eventType = parser.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String name = null;
                    String type = null;
                    boolean isMap = true;
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if ("name".equals(parser.getAttributeName(i))) {
                            name = parser.getAttributeValue(i);
                        } else if ("type".equals(parser.getAttributeName(i))) {
                            type = parser.getAttributeValue(i);
                        }
                        if ("resMap".equals(parser.getAttributeName(i))) {
                            isMap = Boolean.parseBoolean(parser.getAttributeValue(i));
                        }
                        // Checked after every attribute, so the id is added as soon as all three
                        // values are known; the set absorbs repeats.
                        if(!isMap && null != name && null != type){
                            noTargetResMap.add(resources.getIdentifier(name, type, sPackageName));
                        }
                    }

                }
            }
        } catch (Exception e) {
            if(VLogUtils.isDebug) {
                VLogUtils.e(TAG, "Error parsing ResourceXml:", e);
            }
        }finally {
            noTargetXmlMap.add(resId);
            parser.close();
        }
    }



    /**
     * Switching to domestic sets the name patterns to the '_rom' and '.Rom' forms, and switching
     * back restores the vos-dependent defaults. The target suffixes built in the constructor stay
     * as they are, and the fallback to the domestic patterns in getMapId and getTarget is skipped
     * while the flag is set.
     */
    @Override
    public void setDemesticPattern(boolean isDomestic){
        // The patterns belong to this instance, like the flag, so the other singleton keeps its own.
        if(mIsDemesticPattern != isDomestic){
            mIsDemesticPattern = isDomestic;
            if (isDomestic) {
                // 当isDomestic为true的时候，将范配模式换成国内的。
                romPatternStr = romPatternDemesticStr;
                romPattern = Pattern.compile(romPatternStr);

                styleRomPatternStr = stylePatternDemesticStr;
                styleRomPattern = Pattern.compile(styleRomPatternStr);
            }else{
                romPatternStr = VRomUtils.isVos() ? "_vos\\d{1}(_\\d)?$": "_rom\\d{2}(_\\d)?$";
                romPattern = Pattern.compile(romPatternStr);

                styleRomPatternStr = VRomUtils.isVos() ? "\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
                styleRomPattern = Pattern.compile(styleRomPatternStr);
            }
        }
    }
}
