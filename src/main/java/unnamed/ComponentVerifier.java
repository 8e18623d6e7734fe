/*
 * Finds installed components that answer a configured intent or action and decides, for each
 * owning package, whether to accept it and how to rank it. configure fills the shared fields
 * first; getVerifiedPackages then queries the package manager, sets manufacturer and hands the
 * resolved entries to verifyResolved, which hashes each package's first signature and calls
 * buildResult. A package is accepted either through a certificate chain and signature named by its
 * metadata, or through a hash listed in packageSignatures, and then gets channel, trusted-list and
 * metadata-rule scores. The per-package scores are fields, so each buildResult call overwrites
 * them, and a skipped step leaves the previous package's value in place.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentVerifier {



  
  /**
   * Accepted signature hashes per package name, compared by exact string equality in
   * isSignatureListed.
   */
  public Map<String, String[]> packageSignatures = new HashMap();
  
  /**
   * Base priority for packages accepted by listed hash; buildResult unboxes the entry, so every
   * listed package needs one here.
   */
  public Map<String, Integer> packagePriorities = new HashMap();
  


  /**
   * Passed unchanged to the intent queries; getVerifiedPackages adds the metadata and signature
   * flags only for getPackageInfo.
   */
  public int queryFlags;
  

  /**
   * When non-empty, membership of the package name sets inTrustedList to 1 or 0.
   */
  public List<String> trustedPackages = new ArrayList();
  

  /**
   * Evaluated by matchRules under ruleMode: 1 requires every rule to match, 2 counts the matches.
   */
  public List<ServiceVerifyKit.MetaDataRule> metaDataRules = new ArrayList();
  
  public int ruleMode = 0;
  
  /**
   * Metadata key whose string value compareChannel tests against manufacturer.
   */
  public String channelKey;
  
  /**
   * When non-empty, manufacturer comes from lookupValue(lookupKey) instead of Build.MANUFACTURER.
   */
  public String lookupKey;
  
  /**
   * Used only when componentType is null, to build a fresh service intent.
   */
  public String action;
  
  /**
   * The leaf certificate must match this issuer and the serial number below.
   */
  public String issuer;
  
  public String serialNumber;
  
  /**
   * Metadata key names, not certificate data: the primary entry holds the encoded signature, the
   * secondary entry the certificate chain.
   */
  public String primaryCertificate;
  
  public String secondaryCertificate;
  
  /**
   * Per-package state written by buildResult and copied into each VerifyResult.
   */
  public int priority = 0;
  public int listMatched = 0;
  public int inTrustedList = 0;
  public int ruleResult = 0;
  
  public Context context;
  
  /**
   * Set by getVerifiedPackages before any verification, because compareChannel reads it.
   */
  public String manufacturer;
  
  /**
   * Null selects the action-based service query; ACTIVITY and BROADCAST select their own queries,
   * any other type queries services.
   */
  public ServiceVerifyKit.Builder.ComponentType componentType;
  public Intent intent;
  
  public ComponentVerifier(Context context) {
    this.context = context;
  }
  
  /**
   * Loads a class by name through reflection and invokes its static single-String method with key,
   * casting the result to String. A missing class, missing method or failed call is logged and
   * yields an empty string rather than an exception.
   */
  public static String lookupValue(String key)
  {
    String tag = XorStringDecoder._se_v1("").intern();
    String className = XorStringDecoder._se_v1("").intern();
    Class targetClass;
    try
    {
      targetClass = Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return "";
    }
    catch (Exception e)
    {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return "";
    }
    String methodName = XorStringDecoder._se_v1("").intern();
    try
    {
      Class[] parameterTypes = { String.class };
      Method method = 
      
        targetClass.getMethod(
        methodName, parameterTypes);
      
      Object[] args = { key };
      
      return (String)method.invoke(null, args);
    }
    catch (Exception e)
    {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return "";
    }
  }
  
  /**
   * Adds the integer stored under a fixed metadata key to base; when the key is absent or reading
   * it throws, base + 1000 is returned. Example: base 5 with stored 3 gives 8; no key gives 1005.
   */
  public final int getPriorityOffset(Bundle metaData, int base)
  {
    String key = XorStringDecoder._se_v1("").intern();
    
    if (metaData.containsKey(key)) {
      try {
        return metaData.getInt(key) + base;
      } catch (Exception ignored) {
        String str = XorStringDecoder._se_v1("").intern() + metaData.getString(key)
          + XorStringDecoder._se_v1("").intern();
        InfoLogger.logger.log(XorStringDecoder._se_v1("").intern(), str);
        return base + 1000;
      }
    }
    
    return base + 1000;
  }
  

  /**
   * Mode 1 returns 0 at the first rule whose key is missing or whose value's toString differs,
   * else 1; an empty list gives 0. Mode 2 counts matching rules, e.g. two of three match gives 2.
   * Any other mode logs once per rule and returns 0.
   */
  public final int matchRules(Bundle metaData, int ruleType, List<ServiceVerifyKit.MetaDataRule> rules)
  {
    boolean matchedAll = false;
    int matchCount = 0;
    
    for (ServiceVerifyKit.MetaDataRule rule : rules) {
      if (ruleType == 1) {
        if ((!metaData.containsKey(rule.getKey())) || 
          (!metaData.get(rule.getKey()).toString().equals(rule.getValue())))
        {
          return 0;
        }
        matchedAll = true;
      } else if (ruleType == 2) {
        if ((metaData.containsKey(rule.getKey())) && 
          (metaData.get(rule.getKey()).toString().equals(rule.getValue())))
        {
          matchCount++;
        }
      }
      else {
        InfoLogger.logger.log(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
      }
    }
    
    if (ruleType == 1) {
      return matchedAll ? 1 : 0;
    }
    return matchCount;
  }
  

  /**
   * Returns 0 when the channel key is absent, 1 on a case-insensitive match with manufacturer, -1
   * otherwise.
   */
  public final int compareChannel(Bundle metaData, String manufacturer)
  {
    int score = 0;
    if (metaData.containsKey(channelKey)) {
      String channel = metaData.getString(channelKey);
      score = channel.equalsIgnoreCase(manufacturer) ? 1 : -1;
    }
    return score;
  }
  

  /**
   * Returns 1 if any entry equals value, else 0; the whole list is scanned even after a hit.
   */
  public final int isInList(String value, List<String> list)
  {
    int found = 0;
    for (String item : list) {
      if (item.equals(value)) {
        found = 1;
      }
    }
    return found;
  }
  
  /**
   * Returns null when the package has no metadata, fails the certificate check, or has neither
   * certificate keys nor a listed hash.
   */
  public final VerifyResult buildResult(PackageInfo packageInfo, String sigHash, String packageName, int priority)
  {
    VerifyResult result;
    
    Bundle metaData = packageInfo.applicationInfo.metaData;
    String tag = XorStringDecoder._se_v1("").intern();
    if (metaData == null) {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern() + packageName
        + XorStringDecoder._se_v1("").intern());
      return null;
      
    } else {

      int channelScore = compareChannel(metaData, manufacturer);
      
      // Either certificate key alone selects this path, even for a listed hash; checkCertificates
      // needs both, so one key alone rejects the package.
      if ((metaData.containsKey(primaryCertificate)) || 
        (metaData.containsKey(secondaryCertificate))) {
        if (!checkCertificates(metaData, packageName, sigHash)) {
          InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern() + packageName);
          return null;
        }
        // The certificate path keeps the resolver priority and marks listMatched 0.
        this.priority = priority;
        listMatched = 0;
      } else if (isSignatureListed(packageName, sigHash)) {
        listMatched = 1;
        // Throws if the listed package has no priority entry.
        this.priority = packagePriorities.get(packageName).intValue();
      } else {
        InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern() + packageName);
        return null;
      }
      
      // With an empty list inTrustedList is not reset and keeps its last value; the same holds for
      // ruleResult below.
      if (!trustedPackages.isEmpty()) {
        inTrustedList = isInList(packageName, trustedPackages);
      }
      
      if (!metaDataRules.isEmpty()) {
        ruleResult = matchRules(metaData, ruleMode, metaDataRules);
      }
      
      // Example: resolver priority 0 and no offset key give 1000.
      int finalPriority = getPriorityOffset(metaData, this.priority);

      result = new VerifyResult(
        packageName, finalPriority, listMatched, channelScore, 
        inTrustedList, ruleResult);
      
      return result;
    }
  }
  
  /**
   * Activities and receivers carry activityInfo, services serviceInfo; a null componentType takes
   * the service branch, matching queryResolveInfos.
   */
  public final String getPackageName(ResolveInfo ri) { ApplicationInfo appInfo;
    if ((componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) || 
      (componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST)) {
      appInfo = ri.activityInfo.applicationInfo;
    } else {
      appInfo = ri.serviceInfo.applicationInfo;
    }
    return appInfo.packageName;
  }
  
  /**
   * Returns null when nothing resolves, otherwise a list that may be empty if every package is
   * rejected.
   */
  public List<VerifyResult> getVerifiedPackages() {
    List<VerifyResult> verifiedResults = null;
    // GET_META_DATA | GET_SIGNATURES
    int flags = queryFlags | 0x80 | 0x40;
    
    PackageManager pm = context.getPackageManager();
    
    List<ResolveInfo> resolveInfoList = queryResolveInfos(pm);
    if (resolveInfoList.size() == 0) {
      return null;
    }
    
    // Must happen before verifyResolved, since buildResult reads manufacturer.
    if (!TextUtils.isEmpty(lookupKey)) {
      manufacturer = lookupValue(lookupKey);
    } else {
      manufacturer = Build.MANUFACTURER;
    }
    
    verifiedResults = verifyResolved(resolveInfoList, pm, flags);
    return verifiedResults;
  }
  
  public final List<ResolveInfo> queryResolveInfos(PackageManager pm) {
    if (componentType == null) {
      return pm.queryIntentServices(new Intent(action), queryFlags);
    }
    if (componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
      return pm.queryIntentActivities(intent, queryFlags);
    }
    if (componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
      return pm.queryBroadcastReceivers(intent, queryFlags);
    }
    return pm.queryIntentServices(intent, queryFlags);
  }
  
  /**
   * Each resolved entry is checked separately, so a package resolving twice yields two results.
   * Entries are skipped, with a log line, when the package is not found, has no applicationInfo,
   * has no signatures, has an empty first signature, the digest algorithm is unavailable, or
   * buildResult returns null.
   */
  public final List<VerifyResult> verifyResolved(List<ResolveInfo> resolveInfoList, PackageManager pm, int flags) {
    String tag = XorStringDecoder._se_v1("").intern();
    String tag2 = XorStringDecoder._se_v1("").intern();

    List<VerifyResult> verifiedResults = new ArrayList();
    
    for (ResolveInfo ri : resolveInfoList) {
      String packageName = getPackageName(ri);
      
      PackageInfo packageInfo;
      try {
        packageInfo = pm.getPackageInfo(packageName, flags);
      } catch (PackageManager.NameNotFoundException e) {
        InfoLogger.logger.log(tag, tag2 + packageName + XorStringDecoder._se_v1("").intern());
        

        continue;
      }
      
      if (packageInfo.applicationInfo == null) {
        InfoLogger.logger.log(tag, tag2 + packageName + XorStringDecoder._se_v1("").intern());
      }
      else
      {
        Signature[] signatures = packageInfo.signatures;
        
        if ((signatures != null) && (signatures.length > 0)) {
          // Only the first signature is hashed; any further ones are ignored.
          byte[] pubKey = signatures[0].toByteArray();
          String sigHash;
          if (pubKey.length != 0)
          {

            try {
              MessageDigest digest = MessageDigest.getInstance(
                XorStringDecoder._se_v1("").intern());
              
              byte[] digestBytes = digest.digest(pubKey);
              sigHash = HexEncoder.encode(digestBytes, true);
            } catch (NoSuchAlgorithmException e) {
              InfoLogger.logger.log(tag,
                tag2 + packageName + XorStringDecoder._se_v1("").intern());
              

              continue;
            }
            
            VerifyResult vr = buildResult(packageInfo, sigHash, 
              packageName, ri.priority);
            
            if (vr == null) {
              continue;
            }
            
            verifiedResults.add(vr);
          }
          else {
            InfoLogger.logger.log(tag, tag2 + packageName + XorStringDecoder._se_v1("").intern());
          }
        }
        else
        {
          InfoLogger.logger.log(tag, tag2 + packageName + XorStringDecoder._se_v1("").intern());
        }
      }
    }
    return verifiedResults;
  }
  
  /**
   * Stores the given references as they are; it must run before getVerifiedPackages. buildResult
   * calls isEmpty on both lists and reads both maps, so none may be null.
   */
  public void configure(String action, String issuer, String serialNumber, String primaryCertificate, String secondaryCertificate, Map<String, String[]> appSignatures, Map<String, Integer> priorityMap, int queryFlags, List<String> trustedList, List<ServiceVerifyKit.MetaDataRule> rules, int ruleMode, String channelKey, String lookupKey, Intent intent, ServiceVerifyKit.Builder.ComponentType componentType)
  {
    this.action = action;
    this.issuer = issuer;
    this.serialNumber = serialNumber;
    this.primaryCertificate = primaryCertificate;
    this.secondaryCertificate = secondaryCertificate;
    packageSignatures = appSignatures;
    packagePriorities = priorityMap;
    this.queryFlags = queryFlags;
    trustedPackages = trustedList;
    metaDataRules = rules;
    this.ruleMode = ruleMode;
    this.channelKey = channelKey;
    this.lookupKey = lookupKey;
    this.intent = intent;
    this.componentType = componentType;
  }
  
  /**
   * Requires both certificate keys, then builds the signed message as package name, a separator
   * and the signature hash, and hands it to verifyCertificate.
   */
  public final boolean checkCertificates(Bundle metaData, String packageName, String sigHash)
  {
    String tag = XorStringDecoder._se_v1("").intern();
    if ((!metaData.containsKey(primaryCertificate)) || 
      (!metaData.containsKey(secondaryCertificate))) {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern() + packageName
        + XorStringDecoder._se_v1("").intern());
      
      return false;

    }

    String data = packageName + XorStringDecoder._se_v1("").intern() + sigHash;
    
    if (!verifyCertificate(data, metaData.getString(primaryCertificate), 
      metaData.getString(secondaryCertificate))) {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    return true;
  }
  

  /**
   * Returns true only on an exact, case-sensitive match with one of the package's listed hashes; a
   * missing entry or null array gives false.
   */
  public final boolean isSignatureListed(String packageName, String sigHash)
  {
    boolean result = false;
    if (packageSignatures.containsKey(packageName)) {
      String[] trustedHashes = (String[])packageSignatures.get(packageName);
      if (trustedHashes != null) {
        for (String h : trustedHashes) {
          if (sigHash.equals(h)) {
            result = true;
            break;
          }
        }
      }
    }
    return result;
  }
  

  /**
   * Rejects empty inputs, parses the chain from the secondary value, verifies it against
   * certificates loaded from the context, requires the leaf to match issuer and serial number,
   * then checks the decoded primary value as a signature over data using the leaf certificate.
   */
  public final boolean verifyCertificate(String data, String primaryCert, String secondaryCert)
  {
    String tag = XorStringDecoder._se_v1("").intern();
    if ((TextUtils.isEmpty(primaryCert)) || (TextUtils.isEmpty(secondaryCert))) {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    

    List<X509Certificate> certChain = CertificateUtil.parseCertificateChain(secondaryCert);
    
    if (certChain.size() == 0) {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    
    List<X509Certificate> loadedCertificates = 
      CertificateUtil.loadTrustedCertificates(context);
    
    if (!CertificateUtil.verifyCertificateChain(loadedCertificates, certChain))
    {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    

    // The first chain element is treated as the leaf whose key made the signature.
    X509Certificate leafCert = (X509Certificate)certChain.get(0);
    

    if (!CertificateUtil.matchesIssuer(leafCert, issuer)) {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    

    if (!CertificateUtil.matchesSerialNumber(leafCert, serialNumber)) {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    
    // If encoding fails the exception is only logged and certBytes stays null when passed to
    // verifySignature.
    byte[] certBytes = null;
    try {
      certBytes = data.getBytes(XorStringDecoder._se_v1("").intern());
    } catch (UnsupportedEncodingException e) {
      InfoLogger.logger.logWithException(tag, 
        XorStringDecoder._se_v1("").intern(), e);
    }
    
    byte[] signature = SignatureDecoder.decode(primaryCert);
    
    boolean verified = CertificateUtil.verifySignature(leafCert, certBytes, 
      signature);
    
    if (!verified)
    {
      InfoLogger.logger.log(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    return true;
  }
}
