/*
 * Re-exports four ids from ResIdsSetTwo under new names; the order is not kept, as firstAlias
 * holds resourceIdThird and thirdAlias holds resourceIdFirst.
 */
package app.resource.alias;

import res.ids.ResIdsSetTwo;

public abstract class ResourceAliases {

    public static final int firstAlias = ResIdsSetTwo.resourceIdThird;

    public static final int secondAlias = ResIdsSetTwo.resourceIdSecond;

    public static final int thirdAlias = ResIdsSetTwo.resourceIdFirst;

    public static final int fourthAlias = ResIdsSetTwo.resourceIdFourth;

}
