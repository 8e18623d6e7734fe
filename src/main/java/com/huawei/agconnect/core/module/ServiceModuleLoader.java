/*
 * Discovers and loads service modules listed in the app's own manifest. getMetaData reads the
 * meta-data of the ServiceDiscovery service component. readModuleNames keeps the keys whose value
 * matches a marker, splits each key into a class name and an optional order number, and sorts the
 * names by that number. collectModules instantiates each named class through loadModule,
 * initializes it with the stored context, and gathers the modules it returns into one list. Names
 * that fail to parse or load are logged and skipped.
 */
package com.huawei.agconnect.core.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.LoadedModule;
import unnamed.ModuleLoader;

public class ServiceModuleLoader
{
  /**
   * Used for the package lookup and the component name, and passed to each loader's initialize and
   * loadModules calls.
   */
  public final Context context;
  
  public ServiceModuleLoader(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public final <T extends ModuleLoader> T loadModule(String paramString)
  {
    String str2 = XorStringDecoder.decodeString("").intern();
    String str1 = XorStringDecoder.decodeString("").intern();
    try
    {
      Class<ModuleLoader> localObject = ModuleLoader.class;
      Class localClass = Class.forName(paramString);
      // The type is checked before any instance is made, so a class that is not a ModuleLoader is
      // never constructed. Instantiation needs an accessible no-argument constructor, or one of
      // the catches below returns null.
      if (!localObject.isAssignableFrom(localClass))
      {
        Log.e(str1, localClass + XorStringDecoder.decodeString("").intern());
        return null;
      }
      return (T)Class.forName(paramString).newInstance();
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      Log.e(str1, XorStringDecoder.decodeString("").intern() + localClassNotFoundException.getMessage());
      return null;
    }
    catch (InstantiationException localInstantiationException)
    {
      Log.e(str1, str2 + localInstantiationException.getLocalizedMessage());
      return null;
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      Log.e(str1, str2 + localIllegalAccessException.getLocalizedMessage());
    }
    return null;
  }
  
  public final Bundle getMetaData()
  {
    String str1 = XorStringDecoder.decodeString("").intern();
    PackageManager localPackageManager = this.context.getPackageManager();
    if (localPackageManager == null) {
      return null;
    }
    try
    {
      // The component must be declared in this app's manifest; otherwise NameNotFoundException is
      // caught and null is returned.
      ComponentName localComponentName = new ComponentName(this.context, ServiceDiscovery.class);
      ServiceInfo localServiceInfo = localPackageManager.getServiceInfo(localComponentName, PackageManager.GET_META_DATA);
      if (localServiceInfo != null) {
        return localServiceInfo.metaData;
      }
      Log.e(str1, XorStringDecoder.decodeString("").intern());
      return null;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      String str2 = XorStringDecoder.decodeString("").intern();
      Log.e(str1, str2 + localNameNotFoundException.getLocalizedMessage());
    }
    return null;
  }
  
  public final List<String> readModuleNames()
  {
    ArrayList localArrayList = new ArrayList();
    Bundle localBundle = getMetaData();
    if (localBundle == null) {
      // With no meta-data there are no modules, so the caller gets an empty list rather than null.
      return localArrayList;
    }
    HashMap localHashMap = new HashMap(10);
    Iterator localIterator = localBundle.keySet().iterator();
    while (localIterator.hasNext())
    {
      String str2 = (String)localIterator.next();
      String str3 = localBundle.getString(str2);
      // Only entries whose value equals the marker count. A non-string value reads as null from
      // getString and is skipped.
      if (XorStringDecoder.decodeString("").intern().equals(str3))
      {
        String[] arrayOfString = str2.split(XorStringDecoder.decodeString("").intern());
        String str1 = XorStringDecoder.decodeString("").intern();
        // Two parts give a name and its order, so a key made of a class name and 20 maps that name
        // to 20. A non-numeric second part is logged and the key is dropped. A repeated name keeps
        // whichever value is put last.
        if (arrayOfString.length == 2) {
          try
          {
            localHashMap.put(arrayOfString[0], Integer.valueOf(arrayOfString[1]));
          }
          catch (NumberFormatException localNumberFormatException)
          {
            Log.e(str1, XorStringDecoder.decodeString("").intern() + localNumberFormatException.getMessage());
          }
        } else if (arrayOfString.length == 1) {
          // a key without a value part gets the default order value
          localHashMap.put(arrayOfString[0], Integer.valueOf(1000));
        } else {
          // Any other part count is logged and the key is skipped.
          Log.e(str1, XorStringDecoder.decodeString("").intern() + str2);
        }
      }
    }
    ArrayList localEntries = new ArrayList(localHashMap.entrySet());
    // Lower numbers sort first, so a module with order 20 loads before one left at the default
    // 1000. Equal values keep the HashMap's unspecified order.
    Collections.sort(localEntries, new EntryValueComparator());
    Iterator localEntryIterator = localEntries.iterator();
    while (localEntryIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localEntryIterator.next();
      localArrayList.add(localEntry.getKey());
    }
    return localArrayList;
  }
  
  public List<LoadedModule> collectModules()
  {
    String str1 = XorStringDecoder.decodeString("").intern();
    Log.i(str1, XorStringDecoder.decodeString("").intern());
    List localList = readModuleNames();
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      ModuleLoader localModuleLoader = loadModule((String)localIterator.next());
      if (localModuleLoader != null)
      {
        // initialize runs before loadModules on each loader. A null loader or a null module list
        // adds nothing.
        localModuleLoader.initialize(this.context);
        List localList1 = localModuleLoader.loadModules(this.context);
        if (localList1 != null) {
          localArrayList.addAll(localList1);
        }
      }
    }
    Log.i(str1, XorStringDecoder.decodeString("").intern() + Integer.valueOf(localArrayList.size()));
    return localArrayList;
  }
  
  // Orders map entries by their integer value, smallest first.
  public static class EntryValueComparator
    implements Serializable, Comparator
  {
    private EntryValueComparator() {}
    
    public int compareEntries(Map.Entry<String, Integer> paramEntry1, Map.Entry<String, Integer> paramEntry2)
    {
      // The sign of the difference decides the order: values 20 and 1000 give -980, so the entry
      // with 20 sorts first.
      return paramEntry1.getValue().intValue() - paramEntry2.getValue().intValue();
    }
    
    @Override
    public int compare(Object paramObject1, Object paramObject2)
    {
      return compareEntries((Map.Entry)paramObject1, (Map.Entry)paramObject2);
    }
  }
}
