/*
 * Maps a resource id to a related resource whose entry name the subclass derives from the original
 * name, looking that name up in the same type and package. getMapId checks a positive cache and a
 * negative set before resolving names, so Resources is consulted once per id per instance and
 * later calls return the cached target or the original id.
 */
package com.torviria.resmap.map;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.attr.ParserUtil;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseResMapHelper implements MapInterface {
    private static final String TAG = "BaseResMap";
    /**
     * Original id to mapped id; SparseIntArray.get returns 0 for absent keys, which is why a 0
     * lookup below means "not cached yet".
     */
    private final SparseIntArray targetResMap = new SparseIntArray();
    private final Set<Integer> noTargetResMap = new HashSet<>();

    /**
     * 是否使能当前的资源Id映射能力
     */
    protected boolean enableMap() {
        return true;
    }

    @Override
    public final int getMapId(Resources resources, int resId) {
        if (enableMap() && ParserUtil.isValidResId(resId) && !this.noTargetResMap.contains(resId)) {
            int target = this.targetResMap.get(resId);
            if (target != 0) {
                return target;
            }

            String resName = resources.getResourceEntryName(resId);
            String targetResName = getTargetResName(resName);

            // An empty or null derived name marks the id as having no target, so later calls skip
            // the name lookups.
            if (TextUtils.isEmpty(targetResName)) {
                noTargetResMap.add(resId);
                return resId;
            }

            target = resources.getIdentifier(targetResName, resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
            if (target != 0) {
                this.targetResMap.put(resId, target);
            } else {
                noTargetResMap.add(resId);
                target = resId;
            }

            if (VLogUtils.isDebug) {
                VLogUtils.d(TAG, "getMapId(), resName:" + resName + ", target:" + targetResName + ",  find?:" + (target != resId));
            }
            return target;
        }

        return resId;
    }

    /**
     * 获取目标资源名称
     * @param resName 待替换的资源Id名称
     * @return 目标资源名称
     */
    protected abstract String getTargetResName(String resName);
}
