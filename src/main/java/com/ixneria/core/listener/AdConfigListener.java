package com.ixneria.core.listener;

import com.ixneria.core.entity.AdConfigInfo;

/**
 * Answer of an ad-config lookup that gives one slot; a failure hands back the cached slot, or null.
 */
public interface AdConfigListener {

    void configSuccess(AdConfigInfo.ListBean bean);

    void configFail(AdConfigInfo.ListBean cached);
}
