/*
 * Retained model that holds, per fragment identifier (mWho), the retained fragment, a nested model
 * for that fragment's children, and a RetainedModelStore. getInstance fetches it from a
 * ViewModelProvider backed by FACTORY. getChildViewModel and getViewModelStore create their
 * entries on first request, and removeFragment or removeFragmentByWho tear them down through
 * removeFragmentInternal, recursing through nested models when asked. The destroyed flag freezes
 * the retained-fragment map, while cleared and stateSaved decide shouldRetain.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class FragmentManagerViewModel extends RetainedModel {
   /**
    * Ignores the requested class and always builds a model with retainInstance true; child models
    * later inherit that value.
    */
   public static final androidx.lifecycle.ViewModelProvider.Factory FACTORY = new androidx.lifecycle.ViewModelProvider.Factory() {
      @Override
      public <T extends RetainedModel> T create(Class<T> modelClass) {
         return (T) new FragmentManagerViewModel(true);
      }
   };
   public final HashMap<String, FragmentManagerViewModel> childViewModels = new HashMap<>();
   public boolean cleared;
   public boolean destroyed;
   public final HashMap<String, Fragment> fragments = new HashMap<>();
   public final boolean retainInstance;
   public boolean stateSaved;
   public final HashMap<String, RetainedModelStore> viewModelStores = new HashMap<>();

   public FragmentManagerViewModel(boolean retainInstance) {
      this.cleared = false;
      this.stateSaved = false;
      this.destroyed = false;
      this.retainInstance = retainInstance;
   }

   /**
    * Tears down the nested model and store for one identifier; an unknown identifier is a no-op.
    * With clearChildren, the nested model first removes each of its own children recursively, so a
    * whole subtree is cleared depth first before the child is marked cleared and dropped.
    */
   public final void removeFragmentInternal(String who, boolean clearChildren) {
      FragmentManagerViewModel child = this.childViewModels.get(who);
      if (child != null) {
         if (clearChildren) {
            // The keys are copied because each recursive removal deletes from
            // child.childViewModels, and iterating that map's key set directly while it shrinks
            // would throw ConcurrentModificationException.
            ArrayList<String> childKeys = new ArrayList<>();
            childKeys.addAll(child.childViewModels.keySet());
            Iterator<String> iterator = childKeys.iterator();

            while(iterator.hasNext()) {
               child.removeFragmentByWho(iterator.next(), true);
            }
         }

         child.onCleared();
         this.childViewModels.remove(who);
      }

      RetainedModelStore store = this.viewModelStores.get(who);
      if (store != null) {
         store.clear();
         this.viewModelStores.remove(who);
      }

   }

   /**
    * The provider returns the model already held by the store and uses FACTORY only when none
    * exists yet, so repeated calls with one store share one instance.
    */
   public static FragmentManagerViewModel getInstance(RetainedModelStore store) {
      return (FragmentManagerViewModel)(new androidx.lifecycle.ViewModelProvider(store, FACTORY)).get(FragmentManagerViewModel.class);
   }

   /**
    * Ignored once destroyed is set. A fragment whose mWho is already present is not replaced, so
    * the first instance added stays.
    */
   public void addFragment(Fragment fragment) {
      if (this.destroyed) {
         if (FragmentManager.isLoggingEnabled(2)) {
            Log.v(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
         }

      } else {
         if (!this.fragments.containsKey(fragment.mWho)) {
            this.fragments.put(fragment.mWho, fragment);
            if (FragmentManager.isLoggingEnabled(2)) {
               StringBuilder message = new StringBuilder();
               message.append(XorStringDecoder._se_v1("").intern());
               message.append(fragment);
               Log.v(XorStringDecoder._se_v1("").intern(), message.toString());
            }
         }

      }
   }

   /**
    * Equality and hashCode use only the three maps; the cleared, destroyed, stateSaved and
    * retainInstance flags take no part.
    */
   public boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         return true;
      } else if (other != null && FragmentManagerViewModel.class == other.getClass()) {
         FragmentManagerViewModel that = (FragmentManagerViewModel)other;
         if (!this.fragments.equals(that.fragments) || !this.childViewModels.equals(that.childViewModels) || !this.viewModelStores.equals(that.viewModelStores)) {
            result = false;
         }

         return result;
      } else {
         return false;
      }
   }

   public Fragment getFragment(String who) {
      return this.fragments.get(who);
   }

   /**
    * Creates the nested model on first request with this model's retainInstance, so a subtree
    * shares the setting of its root.
    */
   public FragmentManagerViewModel getChildViewModel(Fragment fragment) {
      FragmentManagerViewModel child = this.childViewModels.get(fragment.mWho);
      if (child == null) {
         child = new FragmentManagerViewModel(this.retainInstance);
         this.childViewModels.put(fragment.mWho, child);
      }

      return child;
   }

   public Collection<Fragment> getFragments() {
      // Returns a copy, so callers may add or remove fragments while iterating the result.
      return new ArrayList<>(this.fragments.values());
   }

   /**
    * Created lazily per mWho; the store lives until removeFragmentInternal clears it for that
    * identifier.
    */
   public RetainedModelStore getViewModelStore(Fragment fragment) {
      RetainedModelStore store = this.viewModelStores.get(fragment.mWho);
      if (store == null) {
         store = new RetainedModelStore();
         this.viewModelStores.put(fragment.mWho, store);
      }

      return store;
   }

   public int hashCode() {
      return (this.fragments.hashCode() * 31 + this.childViewModels.hashCode()) * 31 + this.viewModelStores.hashCode();
   }

   public boolean isCleared() {
      return this.cleared;
   }

   @Override
   public void onCleared() {
      // Only marks this model cleared; the maps keep their entries, and nested models are cleared
      // by removeFragmentInternal, not here.
      if (FragmentManager.isLoggingEnabled(3)) {
         StringBuilder message = new StringBuilder();
         message.append(XorStringDecoder._se_v1("").intern());
         message.append(this);
         Log.d(XorStringDecoder._se_v1("").intern(), message.toString());
      }

      this.cleared = true;
   }

   /**
    * Ignored once destroyed; logs only when a fragment with that mWho was actually removed.
    */
   public void removeActiveFragment(Fragment fragment) {
      if (this.destroyed) {
         if (FragmentManager.isLoggingEnabled(2)) {
            Log.v(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
         }

      } else if (this.fragments.remove(fragment.mWho) != null && FragmentManager.isLoggingEnabled(2)) {
         StringBuilder message = new StringBuilder();
         message.append(XorStringDecoder._se_v1("").intern());
         message.append(fragment);
         Log.v(XorStringDecoder._se_v1("").intern(), message.toString());
      }

   }

   /**
    * Drops the nested model and store for the fragment but leaves it in the retained-fragment map,
    * which removeActiveFragment handles.
    */
   public void removeFragment(Fragment fragment, boolean clearChildren) {
      if (FragmentManager.isLoggingEnabled(3)) {
         StringBuilder message = new StringBuilder();
         message.append(XorStringDecoder._se_v1("").intern());
         message.append(fragment);
         Log.d(XorStringDecoder._se_v1("").intern(), message.toString());
      }

      this.removeFragmentInternal(fragment.mWho, clearChildren);
   }

   public void removeFragmentByWho(String who, boolean clearChildren) {
      if (FragmentManager.isLoggingEnabled(3)) {
         StringBuilder message = new StringBuilder();
         message.append(XorStringDecoder._se_v1("").intern());
         message.append(who);
         Log.d(XorStringDecoder._se_v1("").intern(), message.toString());
      }

      this.removeFragmentInternal(who, clearChildren);
   }

   public void setDestroyed(boolean destroyed) {
      this.destroyed = destroyed;
   }

   /**
    * A fragment not held in the retained map always returns true. Otherwise, with retainInstance
    * the result is cleared, and without it the result is the negation of stateSaved. For example,
    * retainInstance false and stateSaved false yield true.
    */
   public boolean shouldRetain(Fragment fragment) {
      if (!this.fragments.containsKey(fragment.mWho)) {
         return true;
      } else {
         return this.retainInstance ? this.cleared : this.stateSaved ^ true;
      }
   }

   /**
    * Lists the identity hash in hex, then fragments, child keys and store keys, each group joined
    * with a separator, and ends with a closing parenthesis.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder(XorStringDecoder._se_v1("").intern());
      builder.append(Integer.toHexString(System.identityHashCode(this)));
      builder.append(XorStringDecoder._se_v1("").intern());
      Iterator<Fragment> fragmentIterator = this.fragments.values().iterator();

      while(fragmentIterator.hasNext()) {
         builder.append(fragmentIterator.next());
         if (fragmentIterator.hasNext()) {
            builder.append(XorStringDecoder._se_v1("").intern());
         }
      }

      builder.append(XorStringDecoder._se_v1("").intern());
      Iterator<String> childIterator = this.childViewModels.keySet().iterator();

      while(childIterator.hasNext()) {
         builder.append(childIterator.next());
         if (childIterator.hasNext()) {
            builder.append(XorStringDecoder._se_v1("").intern());
         }
      }

      builder.append(XorStringDecoder._se_v1("").intern());
      Iterator<String> storeIterator = this.viewModelStores.keySet().iterator();

      while(storeIterator.hasNext()) {
         builder.append(storeIterator.next());
         if (storeIterator.hasNext()) {
            builder.append(XorStringDecoder._se_v1("").intern());
         }
      }

      builder.append(')');
      return builder.toString();
   }
}
