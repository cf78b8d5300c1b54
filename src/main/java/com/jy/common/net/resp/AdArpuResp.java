package com.jy.common.net.resp;

import java.util.List;

/** Per-ad eCPMs, and the per-platform limits as a JSON object string (arpuMax). */
public class AdArpuResp {
    public List<ArpuResp> list;
    public String arpuMax;
}
