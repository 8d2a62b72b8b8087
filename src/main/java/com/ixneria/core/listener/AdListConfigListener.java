package com.ixneria.core.listener;

import com.ixneria.core.entity.AdConfigInfo;

/**
 * Answer of an ad-config lookup that gives the whole slot list; a failure hands back the cached
 * list, or null.
 */
public interface AdListConfigListener {

    void configSuccess(AdConfigInfo info);

    void configFail(AdConfigInfo cached);
}
