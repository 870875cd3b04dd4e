/*
 * List helpers for power-usage entries, plus a lazily created shared KeyGroupMap. mapList and
 * filterList return new lists built from their input. mergeDuplicates folds BatterySipperItem
 * entries together in place, marking the absorbed ones, and returns the survivors.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;

import com.cymerio.powersaving.fuelgauge.BatterySipperItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import power.stats.KeyGroupMap;

public abstract class CollectionUtils2 {
   /**
    * Created on the first getInstance call and reused afterwards; never reset in this class.
    */
   private static KeyGroupMap sharedInstance;

   /**
    * Applies mapper once per element, in iteration order. A null list yields a new empty list
    * rather than null. A null mapper with a non-empty list throws NullPointerException.
    */
   public static List mapList(List list, Function mapper) {
       if (list == null) {
           return new ArrayList();
       }
       List processResult = new ArrayList(list.size());
       Iterator chainIterator = list.iterator();
       while(true) {
           boolean chainHasNext = chainIterator.hasNext();
           if (!chainHasNext) {
               break;
           }

           Object chainValue = chainIterator.next();
           Object chainResult = mapper.apply(chainValue);
           processResult.add(chainResult);
       }
       return processResult;
   }

   /**
    * Synchronized so that concurrent first calls create only one KeyGroupMap; the context argument
    * is not consulted.
    */
   public static synchronized KeyGroupMap getInstance(Context ctx) {
      KeyGroupMap sharedInstance;
      if (CollectionUtils2.sharedInstance == null) {
         sharedInstance = new KeyGroupMap();
         CollectionUtils2.sharedInstance = sharedInstance;
      }
      return CollectionUtils2.sharedInstance;
   }

   public static ArrayList filterList(List items, Predicate cond) {
      final ArrayList list = new ArrayList<>();
      // Every element is cast to BatterySipperItem while iterating, so items must hold only that
      // type; matching elements keep their order.
      for (BatterySipperItem next : (List<BatterySipperItem>) items) {
          if (cond.test(next)) {
             list.add(next);
          }
      }
      return list;
   }

    // Merges entries that share a package name (or the -4098 key) into the first one; merged entries are marked -1
    public static ArrayList mergeDuplicates(ArrayList items) {
        final ArrayList list = new ArrayList<>();
        int n = items.size();
        for (int i = 0; i < n; i++) {
            BatterySipperItem outer = (BatterySipperItem) items.get(i);
            // Entries already at uid -1, whether marked by an earlier pass or on input, are
            // skipped and never returned. Example: with [A(p,10), B(p,11), C(-4098), D(-4098)],
            // where C and D have other package names, the result is [A, C]. A has accumulated B, C
            // has accumulated D, and B and D stay in items with uid -1.
            if (outer.uid != -1) {
                list.add(outer);
                for (int j = i + 1; j < n; j++) {
                    BatterySipperItem inner = (BatterySipperItem) items.get(j);
                    if ((outer.uid == -4098) && (outer.uid == inner.uid)) {
                        outer.accumulate(inner);
                        inner.uid = -1;
                    } else if (inner.uid != -1 && outer.packageName != null && outer.packageName.equals(inner.packageName)) {
                        outer.accumulate(inner);
                        inner.uid = -1;
                    }
                }
            }
        }
        return list;
    }
}
