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
  private Context context;
  
  private ArrayList<String> errors = new ArrayList<String>();
  
  public AssetConfigChecker(Context paramContext) {
    this.context = paramContext.getApplicationContext();
  }
  
  // Logs the collected errors and fails when there are any.
  private void reportErrors() {
    StringBuilder stringBuilder = new StringBuilder();
    Iterator<String> iterator = this.errors.iterator();
    while (iterator.hasNext())
      stringBuilder.append(iterator.next() + StringDecoder.decodeString(new byte[0], 219)); 
    if (TextUtils.isEmpty(stringBuilder.toString()))
      stringBuilder.append(StringDecoder.decodeString(new byte[0], 212)); 
    String str = StringDecoder.decodeString(new byte[0], 121) + stringBuilder.toString() + TextDecoding.decode(new byte[0], 160);
    LOG.i(StringDecoder.decodeString(new byte[0], 62), str);
    if (!this.errors.isEmpty())
      throw new IllegalArgumentException(StringDecoder.decodeString(new byte[0], 231) + stringBuilder.toString()
          + TextDecoding.decode(new byte[0], 153)); 
  }
  
  private void checkComponents(AssetConfig paramAssetConfig, Registry paramRegistry) {
    ArrayList<ComponentEntry> arrayList1 = paramAssetConfig.getRequiredComponents();
    ArrayList<ComponentEntry> arrayList2 = paramAssetConfig.getForbiddenComponents();
    Map<String, ComponentEntry> map = paramRegistry.getComponents();
    for (ComponentEntry componentEntry : arrayList1) {
      String str = componentEntry.getName();
      ComponentEntry declaredEntry = map.get(str);
      if (declaredEntry == null) {
        this.errors.add(StringDecoder.decodeString(new byte[0], 9) + str);
        continue;
      } 
      if (componentEntry.getTheme() != declaredEntry.getTheme()) {
        this.errors.add(StringDecoder.decodeString(new byte[0], 205) + str);
        continue;
      } 
      checkIntentFilters(componentEntry.getIntentFilters(), declaredEntry.getIntentFilters(), str);
    } 
    for (ComponentEntry componentEntry : arrayList2) {
      String str = componentEntry.getName();
      if (map.get(str) != null)
        this.errors.add(TextDecoding.decode(new byte[0], 24) + str); 
    } 
  }
  
  private void checkForbiddenReceivers(AssetConfig paramAssetConfig, Registry paramRegistry) {
    Map<String, ComponentEntry> map = paramRegistry.getReceivers();
    for (ComponentEntry componentEntry : paramAssetConfig.getForbiddenReceivers()) {
      String str = componentEntry.getName();
      if ((ComponentEntry)map.get(str) != null)
        this.errors.add(TextDecoding.decode(new byte[0], 15) + str); 
    } 
  }
  
  private void checkForbiddenServices(AssetConfig paramAssetConfig, Registry paramRegistry) {
    Map<String, Component> map = paramRegistry.getServices();
    for (Component component : paramAssetConfig.getForbiddenServices()) {
      String str = component.getName();
      if ((Component)map.get(str) != null)
        this.errors.add(StringDecoder.decodeString(new byte[0], 67) + str); 
    } 
  }
  
  private void checkIntentFilters(ArrayList<IntentFilter> paramArrayList1, ArrayList<IntentFilter> paramArrayList2, String paramString) {
    // declared filters without an expected match
    ArrayList<IntentFilter> arrayList1 = new ArrayList<IntentFilter>();
    // expected filters without a declared match
    ArrayList<IntentFilter> arrayList2 = new ArrayList<IntentFilter>();
    int i = paramArrayList1.size();
    int j = paramArrayList2.size();
    if (i == 0) {
      arrayList1.addAll(paramArrayList2);
    } else if (j == 0) {
      arrayList2.addAll(paramArrayList1);
    } else {
      arrayList2.addAll(paramArrayList1);
      arrayList1.addAll(paramArrayList2);
      for (int m = 0; m < i; m++) {
        IntentFilter intentFilter = paramArrayList1.get(m);
        boolean matched = false;
        for (int k = 0; k < j; k++) {
          IntentFilter intentFilter1 = paramArrayList2.get(k);
          if (filtersOverlap(intentFilter, intentFilter1)) {
            matched = true;
            arrayList1.remove(intentFilter1);
          } 
        } 
        if (matched)
          arrayList2.remove(intentFilter); 
      } 
    } 
    if (arrayList1.size() > 0 || arrayList2.size() > 0)
      this.errors.add(TextDecoding.decode(new byte[0], 58) + paramString); 
  }
  
  private void checkMetaData(AssetConfig paramAssetConfig, Registry paramRegistry) {
    ArrayList<ComponentSpec> arrayList = paramAssetConfig.getMetaData();
    Bundle bundle = paramRegistry.getMetaData();
    if (arrayList.isEmpty())
      return; 
    if (bundle == null) {
      Iterator<ComponentSpec> iterator = arrayList.iterator();
      while (iterator.hasNext()) {
        ComponentSpec componentSpec = iterator.next();
        this.errors.add(TextDecoding.decode(new byte[0], 33) + componentSpec.getName());
      } 
    } else {
      for (ComponentSpec componentSpec : arrayList) {
        String str1 = componentSpec.getName();
        String str2 = componentSpec.getValue();
        String str3 = bundle.getString(str1);
        if (TextUtils.isEmpty(str3)) {
          this.errors.add(TextDecoding.decode(new byte[0], 149) + str1);
          continue;
        } 
        if (!TextUtils.isEmpty(str2) && !str2.equals(str3))
          this.errors.add(StringDecoder.decodeString(new byte[0], 123) + str1); 
      } 
    } 
  }
  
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
      if (inputStream == null)
        this.errors.add(TextDecoding.decode(new byte[0], 241)); 
    } catch (JSONException jSONException) {
      LOG.e(StringDecoder.decodeString(new byte[0], 145), TextDecoding.decode(new byte[0], 14), jSONException);
    } finally {
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (IOException iOException) {} 
    } 
  }
  
  private void checkRequiredEntries(AssetConfig paramAssetConfig, Registry paramRegistry) {
    Map<String, Component> map = paramRegistry.getEntries();
    for (Component component : paramAssetConfig.getRequiredEntries()) {
      String str = component.getName();
      component = (Component)map.get(str);
      if (component == null)
        this.errors.add(StringDecoder.decodeString(new byte[0], 2) + str); 
    } 
  }
  
  private void checkResources(AssetConfig paramAssetConfig) {
    ArrayList<String> arrayList1 = paramAssetConfig.getForbiddenPrimaryResources();
    ArrayList<String> arrayList2 = paramAssetConfig.getForbiddenSecondaryResources();
    ArrayList<String> arrayList3 = paramAssetConfig.getForbiddenTertiaryResources();
    for (String str : arrayList1) {
      Resources resources = this.context.getResources();
      String str1 = this.context.getPackageName();
      if (resources.getIdentifier(str, StringDecoder.decodeString(new byte[0], 122), str1) > 0)
        this.errors.add(StringDecoder.decodeString(new byte[0], 73) + str); 
    } 
    for (String str : arrayList2) {
      Resources resources = this.context.getResources();
      String str1 = this.context.getPackageName();
      if (resources.getIdentifier(str, TextDecoding.decode(new byte[0], 38), str1) > 0)
        this.errors.add(TextDecoding.decode(new byte[0], 165) + str); 
    } 
    for (String str : arrayList3) {
      Resources resources = this.context.getResources();
      String str1 = this.context.getPackageName();
      if (resources.getIdentifier(str, TextDecoding.decode(new byte[0], 167), str1) > 0)
        this.errors.add(TextDecoding.decode(new byte[0], 240) + str); 
    } 
  }
  
  // paramInt selects the part: 0 actions, 1 categories, 2 data schemes, 3 data authorities, 4 data paths.
  private boolean filterPartMatches(IntentFilter paramIntentFilter1, IntentFilter paramIntentFilter2, int paramInt) {
    int i = 0;
    int j = 0;
    if (paramInt == 0) {
      i = paramIntentFilter1.countActions();
      j = paramIntentFilter2.countActions();
    } else if (paramInt == 1) {
      i = paramIntentFilter1.countCategories();
      j = paramIntentFilter2.countCategories();
    } else if (paramInt == 2) {
      i = paramIntentFilter1.countDataSchemes();
      j = paramIntentFilter2.countDataSchemes();
    } else if (paramInt == 3) {
      i = paramIntentFilter1.countDataAuthorities();
      j = paramIntentFilter2.countDataAuthorities();
    } else if (paramInt == 4) {
      i = paramIntentFilter1.countDataPaths();
      j = paramIntentFilter2.countDataPaths();
    } 
    if (i != j)
      return false; 
    for (int k = 0; k < i; k++) {
      boolean bool = false;
      for (int m = 0; m < j; m++) {
        String str1 = null;
        String str2 = null;
        if (paramInt == 0) {
          str1 = paramIntentFilter1.getAction(k);
          str2 = paramIntentFilter2.getAction(m);
        } else if (paramInt == 1) {
          str1 = paramIntentFilter1.getCategory(k);
          str2 = paramIntentFilter2.getCategory(m);
        } else if (paramInt == 2) {
          str1 = paramIntentFilter1.getDataScheme(k);
          str2 = paramIntentFilter2.getDataScheme(m);
        } else if (paramInt == 3) {
          str1 = paramIntentFilter1.getDataAuthority(k).getHost();
          str2 = paramIntentFilter2.getDataAuthority(m).getHost();
        } else if (paramInt == 4) {
          str1 = paramIntentFilter1.getDataPath(k).getPath();
          str2 = paramIntentFilter2.getDataPath(m).getPath();
        } 
        if (str1.equals(str2))
          bool = true; 
      } 
      if (!bool)
        return false; 
    } 
    return true;
  }
  
  private boolean filtersOverlap(IntentFilter paramIntentFilter1, IntentFilter paramIntentFilter2) {
    if (!filterPartMatches(paramIntentFilter1, paramIntentFilter2, 0))
      return false; 
    if (!filterPartMatches(paramIntentFilter1, paramIntentFilter2, 1))
      return false; 
    if (!filterPartMatches(paramIntentFilter1, paramIntentFilter2, 2))
      return false; 
    if (!filterPartMatches(paramIntentFilter1, paramIntentFilter2, 3))
      return false; 
    if (!filterPartMatches(paramIntentFilter1, paramIntentFilter2, 4))
      return false; 
    return true;
  }
  
  private static byte[] readStream(InputStream paramInputStream) throws IOException {
    byte[] arrayOfByte = new byte[4096];
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    while (true) {
      int i = paramInputStream.read(arrayOfByte);
      if (i == -1)
        return byteArrayOutputStream.toByteArray(); 
      byteArrayOutputStream.write(arrayOfByte, 0, i);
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
      if (inputStream == null) {
        this.errors.add(TextDecoding.decode(new byte[0], 244));
        return;
      } 
      byte[] arrayOfByte;
      try {
        arrayOfByte = readStream(inputStream);
      } catch (IOException iOException) {
        LOG.e(TextDecoding.decode(new byte[0], 205), TextDecoding.decode(new byte[0], 138), iOException);
        arrayOfByte = null;
      } 
      if (arrayOfByte == null) {
        LOG.e(StringDecoder.decodeString(new byte[0], 97), TextDecoding.decode(new byte[0], 82));
        return;
      } 
      AssetConfig assetConfig = ManifestParser.parse(this.context, new ByteArrayInputStream(arrayOfByte));
      if (assetConfig == null) {
        this.errors.add(TextDecoding.decode(new byte[0], 71));
        return;
      } 
      Registry registry = PackageParserHelper.parsePackage(this.context);
      if (registry == null) {
        this.errors.add(TextDecoding.decode(new byte[0], 251));
        return;
      } 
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
    reportErrors();
  }
}
