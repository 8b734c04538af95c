package com.vivo.mobilead.model;

import com.vivo.ad.model.AdConfigItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.parser.BaseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation config of the media: the networks it uses, the entries (network, level, weight,
 * chance) of each position, and the load timeout of each ad type.
 */
public class AdRequestModel {

    public static final long DEFAULT_TIMEOUT = 5000;

    public BaseParser.ResponseStatus status = BaseParser.ResponseStatus.NONE;
    public List<AdConfigItem> adConfigs = new ArrayList<>();
    public Map<String, List<AdItem2>> adItemGroups = new HashMap<>();
    public Map<Integer, Long> timeoutMap = new HashMap<>();
}
