/*
 * Collection view over one of several backing stores, chosen by the kind code. Kind 0 wraps a
 * multimap and its elements are entries. Kinds 1, 2 and 3 wrap an ArrayBackedMap, a HybridHashMap
 * and an AbstractMap, and their elements are values. Each method switches on kind and either calls
 * the store directly or falls back to AbstractCollection, which works through iterator() and
 * size(). The view keeps no copy, so every change goes straight to the store. Kind 3 retries bulk
 * removals through the entry set when iterator removal is unsupported.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class WrappedCollectionView extends AbstractCollection {
   /**
    * Any value other than 0, 1 or 2 behaves like 3, which is what the one-argument constructor
    * sets.
    */
   public final int kind;
   public final Object delegate;

   @Override
   public final void clear() {
      switch (this.kind) {
         case 0:
            ((MultimapBase)this.delegate).clear();
            break;
         case 1:
            ((ArrayBackedMap)this.delegate).clear();
            break;
         case 2:
            ((HybridHashMap)this.delegate).clear();
            break;
         default:
            ((AbstractMap)this.delegate).clear();
      }
   }

   @Override
   public boolean contains(Object element) {
      switch (this.kind) {
         case 0: {
            boolean found = false;
            // A non-entry element is never contained. An entry is present when its value is in the
            // collection stored under its key: a key a mapped to [x, y] contains (a, y) but not
            // (a, z).
            if (element instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry)element;
               MultimapBase multimap = (MultimapBase)this.delegate;
               Object key = entry.getKey();
               Object value = entry.getValue();
               Collection values = (Collection)multimap.asMap().get(key);
               if (values != null && values.contains(value)) {
                  found = true;
               }
            }

            return found;
         }
         case 1:
            return ((ArrayBackedMap)this.delegate).containsValue(element);
         case 2:
            // The inherited version is a linear scan through iterator().
            return super.contains(element);
         case 3:
            return ((AbstractMap)this.delegate).containsValue(element);
         default:
            return super.contains(element);
      }
   }

   @Override
   public boolean isEmpty() {
      switch (this.kind) {
         case 0:
            // The inherited isEmpty answers from size(), which each kind routes to its store.
            return super.isEmpty();
         case 1:
            return super.isEmpty();
         case 2:
            return super.isEmpty();
         case 3:
            return ((AbstractMap)this.delegate).isEmpty();
         default:
            return super.isEmpty();
      }
   }

   @Override
   public final Iterator iterator() {
      switch (this.kind) {
         case 0:
            return ((MultimapBase)this.delegate).entryIterator();
         case 1: {
            ArrayBackedMap map = (ArrayBackedMap)this.delegate;
            return new ArrayBackedMapIterator(map, 0);
         }
         case 2: {
            HybridHashMap map = (HybridHashMap)this.delegate;
            Map backing = map.delegateOrNull();
            // When delegateOrNull returns a map, that map's values are iterated; otherwise a
            // HybridHashMapIterator over the hybrid map is used.
            return backing != null ? backing.values().iterator() : new HybridHashMapIterator(map, 2);
         }
         default: {
            Iterator entries = ((AbstractMap)this.delegate).entrySet().iterator();
            return new EntryValueIterator(entries);
         }
      }
   }

   @Override
   public boolean remove(Object element) {
      switch (this.kind) {
         case 0: {
            boolean removed = false;
            if (element instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry)element;
               // Removes one key-value pair from the multimap; a non-entry element is never
               // removed.
               removed = ((MultimapBase)this.delegate).remove(entry.getKey(), entry.getValue());
            }

            return removed;
         }
         case 1:
            // The inherited remove scans with iterator() and removes through it, so it works only
            // if that iterator supports remove.
            return super.remove(element);
         case 2:
            return super.remove(element);
         case 3: {
            AbstractMap map = (AbstractMap)this.delegate;
            boolean removed = false;

            try {
               // The inherited remove goes through the entry-value iterator, which can throw
               // UnsupportedOperationException.
               removed = super.remove(element);
            } catch (UnsupportedOperationException e) {
               // Fall back to removing the first entry holding this value.
               Iterator iterator = map.entrySet().iterator();

               while (iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  if (Intrinsics.areEqual(element, entry.getValue())) {
                     // Only the first match in entry-set order is removed: for {a=1, b=1},
                     // removing 1 leaves one of the two entries.
                     map.remove(entry.getKey());
                     removed = true;
                     break;
                  }
               }
            }

            return removed;
         }
         default:
            return super.remove(element);
      }
   }

   @Override
   public boolean removeAll(Collection collection) {
      switch (this.kind) {
         case 0:
            return super.removeAll(collection);
         case 1:
            return super.removeAll(collection);
         case 2:
            return super.removeAll(collection);
         case 3: {
            AbstractMap map = (AbstractMap)this.delegate;
            boolean changed = false;

            try {
               // A null collection throws a NullPointerException here, before any change.
               collection.getClass();
               changed = super.removeAll(collection);
            } catch (UnsupportedOperationException e) {
               // Keys whose value is in the argument are collected, then removed through keySet,
               // so every entry with a matching value goes, unlike the single remove.
               HashSet keys = new HashSet();
               Iterator iterator = map.entrySet().iterator();

               while (iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  if (collection.contains(entry.getValue())) {
                     keys.add(entry.getKey());
                  }
               }

               changed = map.keySet().removeAll(keys);
            }

            return changed;
         }
         default:
            return super.removeAll(collection);
      }
   }

   @Override
   public boolean retainAll(Collection collection) {
      switch (this.kind) {
         case 0:
            return super.retainAll(collection);
         case 1:
            return super.retainAll(collection);
         case 2:
            return super.retainAll(collection);
         case 3: {
            AbstractMap map = (AbstractMap)this.delegate;
            boolean changed = false;

            try {
               collection.getClass();
               changed = super.retainAll(collection);
            } catch (UnsupportedOperationException e) {
               HashSet keys = new HashSet();
               Iterator iterator = map.entrySet().iterator();

               while (iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  // Keys whose value is in the argument are kept and all other entries are
                  // removed: {a=1, b=2} retaining [1] leaves {a=1}.
                  if (collection.contains(entry.getValue())) {
                     keys.add(entry.getKey());
                  }
               }

               changed = map.keySet().retainAll(keys);
            }

            return changed;
         }
         default:
            return super.retainAll(collection);
      }
   }

   @Override
   public final int size() {
      switch (this.kind) {
         case 0:
            return ((MultimapBase)this.delegate).size();
         case 1:
            // The map's size field is read directly rather than through a method.
            return ((ArrayBackedMap)this.delegate).size;
         case 2:
            return ((HybridHashMap)this.delegate).size();
         default:
            return ((AbstractMap)this.delegate).size();
      }
   }

   public WrappedCollectionView(AbstractMap map) {
      this.kind = 3;
      this.delegate = map;
   }

   public WrappedCollectionView(int kind, Object delegate) {
      this.kind = kind;
      this.delegate = delegate;
   }
}
