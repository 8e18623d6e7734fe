/*
 * Holds file and directory path strings built by appending decoded suffixes to basePath. FilePaths
 * entries hang off filePath1 and DirPaths entries off rootDir, and both of those start from
 * basePath. The nested classes are initialised separately, on first access, so their fields
 * capture basePath as it is at that moment. basePath must therefore be assigned before either
 * nested class is touched, and later changes to it are not seen.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.XorStringDecoder;

public final class PathConstants
{
  /**
   * Empty until a caller sets it; because it is not final, reading it from a nested initialiser
   * runs this class's own initialiser first.
   */
  public static String basePath = "";
  
  /**
   * Static initialisers run in textual order, so filePath1 must stay declared first, as every
   * other entry reads its value during initialisation.
   */
  public static final class FilePaths
  {
    /**
     * Each of the other 36 entries is filePath1 plus one decoded suffix; none builds on another
     * numbered path, so their names imply no nesting.
     */
    public static String filePath1 = basePath + XorStringDecoder._se_v1("").intern();
    public static String filePath10 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath11 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath12 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath13 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath14 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath15 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath16 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath17 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath18 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath19 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath2 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath20 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath21 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath22 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath23 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath24 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath25 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath26 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath27 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath28 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath29 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath3 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath30 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath31 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath32 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath33 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath34 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath35 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath36 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath37 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath4 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath5 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath6 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath7 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath8 = filePath1 + XorStringDecoder._se_v1("").intern();
    public static String filePath9 = filePath1 + XorStringDecoder._se_v1("").intern();
  }
  
  /**
   * rootDir comes first because cacheDir, logDir and tempDir append to it; as with FilePaths, the
   * values are fixed when DirPaths is first used.
   */
  public static final class DirPaths
  {
    public static String rootDir = basePath + XorStringDecoder._se_v1("").intern();
    public static String cacheDir = DirPaths.rootDir + XorStringDecoder._se_v1("").intern();
    public static String logDir = DirPaths.rootDir + XorStringDecoder._se_v1("").intern();
    public static String tempDir = DirPaths.rootDir + XorStringDecoder._se_v1("").intern();
  }
}
