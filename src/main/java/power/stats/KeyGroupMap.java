/*
 * Maps a key to a list of alias keys and answers lookups on it.
 */
package power.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyGroupMap {
    private HashMap aliases = new HashMap();

    /**
     * Returns the aliases plus the key itself with duplicates removed, in HashSet order, or null
     * when the key has no entry.
     */
    public ArrayList getGroupedKeys(String key) {
        List list = (List) aliases.get(key);
        if (list != null) {
            Set set = new HashSet(list);
            set.add(key);
            return new ArrayList(set);
        }
        return null;
    }

    public boolean hasKey(String key) {
        return aliases.containsKey(key);
    }
}
