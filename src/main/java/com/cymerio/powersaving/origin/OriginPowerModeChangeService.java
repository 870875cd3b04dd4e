/*
 * Takes all of its behavior from BasePowerModeChangeService unchanged and only adds the
 * RestrictedUsage annotation.
 */
package com.cymerio.powersaving.origin;

import com.cymerio.powersaving.BasePowerModeChangeService;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class OriginPowerModeChangeService extends BasePowerModeChangeService {

}
