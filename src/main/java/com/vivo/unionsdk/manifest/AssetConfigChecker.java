/*
 * Compares the host app's own manifest, as PackageParserHelper parses it, against the rules that
 * ManifestParser reads from a bundled asset, collecting every violation as a string in a shared
 * error list. doTask is the only entry point: it loads and parses the rule asset, parses the
 * installed package into a Registry, then runs each check, which only appends to the list.
 * reportErrors runs last, or earlier when the rules or the Registry cannot be obtained. It logs
 * the joined list and throws IllegalArgumentException when the list is not empty, so a single
 * violation makes the whole task fail.
 */
package com.vivo.unionsdk.manifest;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.Registry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetConfigChecker extends SafetyTask {
  /**
   * Set from getApplicationContext() in the constructor, so the checker never holds on to the
   * Activity or Service it was built from.
   */
  private Context context;
  
  /**
   * Shared sink for every check; nothing in this class clears it, so a second doTask call on the
   * same instance would report the earlier entries again.
   */
  private ArrayList<String> errors = new ArrayList<String>();
  
  public AssetConfigChecker(Context context) {
    this.context = context.getApplicationContext();
  }
  
  // Logs the collected errors and fails when there are any.
  private void reportErrors() {
    // Each error is followed by the same separator; if there are none, a fixed placeholder text is
    // used, so the log line is never blank.
    StringBuilder stringBuilder = new StringBuilder();
    Iterator<String> iterator = this.errors.iterator();
    while (iterator.hasNext())
      stringBuilder.append(iterator.next() + StringDecoder.decodeString(new byte[0], 219)); 
    if (TextUtils.isEmpty(stringBuilder.toString()))
      stringBuilder.append(StringDecoder.decodeString(new byte[0], 212)); 
    String message = StringDecoder.decodeString(new byte[0], 121) + stringBuilder.toString() + TextDecoding.decode(new byte[0], 160);
    LOG.i(StringDecoder.decodeString(new byte[0], 62), message);
    // The throw comes after the log, so the full message is logged even when the task then fails.
    if (!this.errors.isEmpty())
      throw new IllegalArgumentException(StringDecoder.decodeString(new byte[0], 231) + stringBuilder.toString()
          + TextDecoding.decode(new byte[0], 153)); 
  }
  
  /**
   * Required components must be declared, must have the same theme and must have matching intent
   * filters; a component that fails one step gets one error, and the later steps are skipped for
   * it. Forbidden components only need to be absent.
   */
  private void checkComponents(AssetConfig assetConfig, Registry registry) {
    ArrayList<ComponentEntry> requiredComponents = assetConfig.getRequiredComponents();
    ArrayList<ComponentEntry> forbiddenComponents = assetConfig.getForbiddenComponents();
    Map<String, ComponentEntry> map = registry.getComponents();
    for (ComponentEntry componentEntry : requiredComponents) {
      String componentName = componentEntry.getName();
      ComponentEntry declaredEntry = map.get(componentName);
      if (declaredEntry == null) {
        this.errors.add(StringDecoder.decodeString(new byte[0], 9) + componentName);
        continue;
      } 
      if (componentEntry.getTheme() != declaredEntry.getTheme()) {
        this.errors.add(StringDecoder.decodeString(new byte[0], 205) + componentName);
        continue;
      } 
      // Reached only when the component exists and the theme check passed; any filter difference
      // adds at most one error for this component.
      checkIntentFilters(componentEntry.getIntentFilters(), declaredEntry.getIntentFilters(), componentName);
    } 
    for (ComponentEntry componentEntry : forbiddenComponents) {
      String componentName = componentEntry.getName();
      if (map.get(componentName) != null)
        this.errors.add(TextDecoding.decode(new byte[0], 24) + componentName); 
    } 
  }
  
  /**
   * Only the names are compared; a forbidden receiver found in the Registry by name adds an error,
   * whatever it declares.
   */
  private void checkForbiddenReceivers(AssetConfig assetConfig, Registry registry) {
    Map<String, ComponentEntry> map = registry.getReceivers();
    for (ComponentEntry componentEntry : assetConfig.getForbiddenReceivers()) {
      String componentName = componentEntry.getName();
      if (map.get(componentName) != null)
        this.errors.add(TextDecoding.decode(new byte[0], 15) + componentName); 
    } 
  }
  
  private void checkForbiddenServices(AssetConfig assetConfig, Registry registry) {
    Map<String, Component> map = registry.getServices();
    for (Component component : assetConfig.getForbiddenServices()) {
      String componentName = component.getName();
      if (map.get(componentName) != null)
        this.errors.add(StringDecoder.decodeString(new byte[0], 67) + componentName); 
    } 
  }
  
  /**
   * Builds two lists of leftovers: declared filters that no expected filter overlaps, and expected
   * filters with no declared overlap. Any leftover on either side adds a single error, so extra
   * filters fail the check as surely as missing ones.
   */
  private void checkIntentFilters(ArrayList<IntentFilter> expectedFilters, ArrayList<IntentFilter> declaredFilters, String componentName) {
    // declared filters without an expected match
    ArrayList<IntentFilter> unmatchedDeclared = new ArrayList<IntentFilter>();
    // expected filters without a declared match
    ArrayList<IntentFilter> unmatchedExpected = new ArrayList<IntentFilter>();
    int expectedCount = expectedFilters.size();
    int declaredCount = declaredFilters.size();
    // With no expected filters, every declared filter is a leftover; for example 0 expected
    // against 2 declared gives an error, while 0 against 0 gives none.
    if (expectedCount == 0) {
      unmatchedDeclared.addAll(declaredFilters);
    } else if (declaredCount == 0) {
      unmatchedExpected.addAll(expectedFilters);
    } else {
      unmatchedExpected.addAll(expectedFilters);
      unmatchedDeclared.addAll(declaredFilters);
      for (int m = 0; m < expectedCount; m++) {
        IntentFilter expectedFilter = expectedFilters.get(m);
        boolean matched = false;
        for (int k = 0; k < declaredCount; k++) {
          IntentFilter declaredFilter = declaredFilters.get(k);
          // One expected filter may match several declared filters, and each of those matches is
          // removed from the declared leftovers.
          if (filtersOverlap(expectedFilter, declaredFilter)) {
            matched = true;
            unmatchedDeclared.remove(declaredFilter);
          } 
        } 
        if (matched)
          unmatchedExpected.remove(expectedFilter); 
      } 
    } 
    if (unmatchedDeclared.size() > 0 || unmatchedExpected.size() > 0)
      this.errors.add(TextDecoding.decode(new byte[0], 58) + componentName); 
  }
  
  /**
   * Expected meta-data names are looked up as strings in the Registry's meta-data Bundle; an empty
   * expected list passes before the Bundle is used.
   */
  private void checkMetaData(AssetConfig assetConfig, Registry registry) {
    ArrayList<ComponentSpec> arrayList = assetConfig.getMetaData();
    Bundle bundle = registry.getMetaData();
    if (arrayList.isEmpty())
      return; 
    // Without a Bundle, every expected name is reported as missing.
    if (bundle == null) {
      Iterator<ComponentSpec> iterator = arrayList.iterator();
      while (iterator.hasNext()) {
        ComponentSpec componentSpec = iterator.next();
        this.errors.add(TextDecoding.decode(new byte[0], 33) + componentSpec.getName());
      } 
    } else {
      for (ComponentSpec componentSpec : arrayList) {
        String metaName = componentSpec.getName();
        String expectedValue = componentSpec.getValue();
        String declaredValue = bundle.getString(metaName);
        if (TextUtils.isEmpty(declaredValue)) {
          this.errors.add(TextDecoding.decode(new byte[0], 149) + metaName);
          continue;
        } 
        // An empty expected value only requires the entry to be present; otherwise the declared
        // string must equal it exactly.
        if (!TextUtils.isEmpty(expectedValue) && !expectedValue.equals(declaredValue))
          this.errors.add(StringDecoder.decodeString(new byte[0], 123) + metaName); 
      } 
    } 
  }
  
  /**
   * Runs only when MiitHelper.isOutward() is true. It reads a JSON asset line by line and descends
   * through three nested objects, each stored as a string under a key. The check passes only when
   * the innermost string is non-empty and differs from one fixed value; any empty level falls
   * through to the error.
   */
  private void checkOutwardConfig() {
    if (!MiitHelper.isOutward())
      return; 
    InputStream inputStream = null;
    try {
      inputStream = this.context.getAssets().open(TextDecoding.decode(new byte[0], 169));
      if (inputStream == null) {
        this.errors.add(StringDecoder.decodeString(new byte[0], 84));
        return;
      } 
      // readLine drops line breaks, so the JSON is parsed from the concatenated lines; this works
      // because JSON does not depend on newlines between tokens.
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder stringBuilder = new StringBuilder();
      while (true) {
        String line = bufferedReader.readLine();
        if (line == null)
          break; 
        stringBuilder.append(line);
      } 
      String str1 = JsonParser.getString(new JSONObject(stringBuilder.toString()), StringDecoder.decodeString(new byte[0], 249));
      if (!TextUtils.isEmpty(str1)) {
        String str2 = JsonParser.getString(new JSONObject(str1), TextDecoding.decode(new byte[0], 167));
        if (!TextUtils.isEmpty(str2)) {
          String str3 = JsonParser.getString(new JSONObject(str2), StringDecoder.decodeString(new byte[0], 136));
          if (!TextUtils.isEmpty(str3) && !str3.equals(StringDecoder.decodeString(new byte[0], 135)))
            return; 
        } 
      } 
      this.errors.add(StringDecoder.decodeString(new byte[0], 168));
    } catch (IOException iOException) {
      LOG.e(TextDecoding.decode(new byte[0], 142), StringDecoder.decodeString(new byte[0], 122), iOException);
      // An IOException adds an error only when the asset could not be opened; a read failure after
      // opening is just logged.
      if (inputStream == null)
        this.errors.add(TextDecoding.decode(new byte[0], 241)); 
    } catch (JSONException jSONException) {
      // Malformed JSON is logged but adds no error, so that case does not fail the task.
      LOG.e(StringDecoder.decodeString(new byte[0], 145), TextDecoding.decode(new byte[0], 14), jSONException);
    } finally {
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (IOException iOException) {} 
    } 
  }
  
  /**
   * Passes when each required name is a key in the Registry's entry map; the looked-up value is
   * used only for its null check.
   */
  private void checkRequiredEntries(AssetConfig assetConfig, Registry registry) {
    Map<String, Component> map = registry.getEntries();
    for (Component component : assetConfig.getRequiredEntries()) {
      String entryName = component.getName();
      component = map.get(entryName);
      if (component == null)
        this.errors.add(StringDecoder.decodeString(new byte[0], 2) + entryName); 
    } 
  }
  
  /**
   * Each forbidden name is looked up through Resources.getIdentifier under one of three resource
   * types in the app's own package. getIdentifier returns 0 when no such resource exists, so any
   * positive id means the forbidden resource is present.
   */
  private void checkResources(AssetConfig assetConfig) {
    ArrayList<String> primaryResources = assetConfig.getForbiddenPrimaryResources();
    ArrayList<String> secondaryResources = assetConfig.getForbiddenSecondaryResources();
    ArrayList<String> tertiaryResources = assetConfig.getForbiddenTertiaryResources();
    for (String resourceName : primaryResources) {
      Resources resources = this.context.getResources();
      String packageName = this.context.getPackageName();
      if (resources.getIdentifier(resourceName, StringDecoder.decodeString(new byte[0], 122), packageName) > 0)
        this.errors.add(StringDecoder.decodeString(new byte[0], 73) + resourceName); 
    } 
    for (String resourceName : secondaryResources) {
      Resources resources = this.context.getResources();
      String packageName = this.context.getPackageName();
      if (resources.getIdentifier(resourceName, TextDecoding.decode(new byte[0], 38), packageName) > 0)
        this.errors.add(TextDecoding.decode(new byte[0], 165) + resourceName); 
    } 
    for (String resourceName : tertiaryResources) {
      Resources resources = this.context.getResources();
      String packageName = this.context.getPackageName();
      if (resources.getIdentifier(resourceName, TextDecoding.decode(new byte[0], 167), packageName) > 0)
        this.errors.add(TextDecoding.decode(new byte[0], 240) + resourceName); 
    } 
  }
  
  // part: 0 actions, 1 categories, 2 data schemes, 3 data authorities, 4 data paths.
  private boolean filterPartMatches(IntentFilter expectedFilter, IntentFilter declaredFilter, int part) {
    int expectedCount = 0;
    int declaredCount = 0;
    if (part == 0) {
      expectedCount = expectedFilter.countActions();
      declaredCount = declaredFilter.countActions();
    } else if (part == 1) {
      expectedCount = expectedFilter.countCategories();
      declaredCount = declaredFilter.countCategories();
    } else if (part == 2) {
      expectedCount = expectedFilter.countDataSchemes();
      declaredCount = declaredFilter.countDataSchemes();
    } else if (part == 3) {
      expectedCount = expectedFilter.countDataAuthorities();
      declaredCount = declaredFilter.countDataAuthorities();
    } else if (part == 4) {
      expectedCount = expectedFilter.countDataPaths();
      declaredCount = declaredFilter.countDataPaths();
    } 
    // Counts must agree first, so expected actions {A} against declared {A, B} fail even though A
    // is found.
    if (expectedCount != declaredCount)
      return false; 
    // After that, each expected value must equal some declared value in any order, so {A, B}
    // against {B, A} match.
    for (int k = 0; k < expectedCount; k++) {
      boolean matched = false;
      for (int m = 0; m < declaredCount; m++) {
        String expectedValue = null;
        String declaredValue = null;
        if (part == 0) {
          expectedValue = expectedFilter.getAction(k);
          declaredValue = declaredFilter.getAction(m);
        } else if (part == 1) {
          expectedValue = expectedFilter.getCategory(k);
          declaredValue = declaredFilter.getCategory(m);
        } else if (part == 2) {
          expectedValue = expectedFilter.getDataScheme(k);
          declaredValue = declaredFilter.getDataScheme(m);
        } else if (part == 3) {
          // Authorities are compared by host only, so two filters whose hosts match but whose
          // ports differ still count as matching here.
          expectedValue = expectedFilter.getDataAuthority(k).getHost();
          declaredValue = declaredFilter.getDataAuthority(m).getHost();
        } else if (part == 4) {
          expectedValue = expectedFilter.getDataPath(k).getPath();
          declaredValue = declaredFilter.getDataPath(m).getPath();
        } 
        if (expectedValue.equals(declaredValue))
          matched = true; 
      } 
      if (!matched)
        return false; 
    } 
    return true;
  }
  
  /**
   * Two filters match only when all five parts agree; it stops at the first part that differs, in
   * the order actions, categories, schemes, authorities, paths.
   */
  private boolean filtersOverlap(IntentFilter expectedFilter, IntentFilter declaredFilter) {
    if (!filterPartMatches(expectedFilter, declaredFilter, 0))
      return false; 
    if (!filterPartMatches(expectedFilter, declaredFilter, 1))
      return false; 
    if (!filterPartMatches(expectedFilter, declaredFilter, 2))
      return false; 
    if (!filterPartMatches(expectedFilter, declaredFilter, 3))
      return false; 
    if (!filterPartMatches(expectedFilter, declaredFilter, 4))
      return false; 
    return true;
  }
  
  /**
   * Reads in 4096-byte chunks until read returns -1 and leaves the stream open; doTask closes it
   * in its finally block.
   */
  private static byte[] readStream(InputStream inputStream) throws IOException {
    byte[] buffer = new byte[4096];
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    while (true) {
      int count = inputStream.read(buffer);
      if (count == -1)
        return byteArrayOutputStream.toByteArray(); 
      byteArrayOutputStream.write(buffer, 0, count);
    } 
  }
  
  @Override
  public void doTask() {
    InputStream inputStream = null;
    try {
      try {
        inputStream = this.context.getAssets().open(StringDecoder.decodeString(new byte[0], 161));
      } catch (IOException iOException) {
        LOG.e(StringDecoder.decodeString(new byte[0], 252), StringDecoder.decodeString(new byte[0], 28), iOException);
      } 
      // A missing rule asset is reported at once, because none of the later checks can run without
      // it.
      if (inputStream == null) {
        this.errors.add(TextDecoding.decode(new byte[0], 244));
        reportErrors();
        return;
      } 
      byte[] configBytes;
      try {
        configBytes = readStream(inputStream);
      } catch (IOException iOException) {
        LOG.e(TextDecoding.decode(new byte[0], 205), TextDecoding.decode(new byte[0], 138), iOException);
        configBytes = null;
      } 
      // Only a failed read reaches this branch; it returns after logging, without reportErrors, so
      // no exception is thrown in this case.
      if (configBytes == null) {
        LOG.e(StringDecoder.decodeString(new byte[0], 97), TextDecoding.decode(new byte[0], 82));
        return;
      } 
      // The rules are parsed from the bytes copied into memory, not from the asset stream itself.
      AssetConfig assetConfig = ManifestParser.parse(this.context, new ByteArrayInputStream(configBytes));
      if (assetConfig == null) {
        this.errors.add(TextDecoding.decode(new byte[0], 71));
        reportErrors();
        return;
      } 
      Registry registry = PackageParserHelper.parsePackage(this.context);
      if (registry == null) {
        this.errors.add(TextDecoding.decode(new byte[0], 251));
        reportErrors();
        return;
      } 
      // The checks do not depend on each other and only append to the error list, so each one runs
      // even after earlier ones have found errors.
      checkComponents(assetConfig, registry);
      checkForbiddenServices(assetConfig, registry);
      checkForbiddenReceivers(assetConfig, registry);
      checkRequiredEntries(assetConfig, registry);
      checkMetaData(assetConfig, registry);
      checkOutwardConfig();
      checkResources(assetConfig);
    } finally {
      FileUtils.closeQuietly(inputStream);
    } 
    // Runs after the finally block has closed the asset stream, so a thrown report never leaves
    // the stream open.
    reportErrors();
  }
}
