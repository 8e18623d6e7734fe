/*
 * Creates a c0 with a null constructor argument and overrides h to return a string resource id
 * looked up by name.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class d0
  extends c0
{
  public d0()
  {
    super(null);
  }
  
  @Override
  public int h()
  {
    String name = XorStringDecoder._se_v1("").intern();
    return ResourceLoaderUtil.getStringId(name);
  }
}
