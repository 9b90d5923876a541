// Stand-in for the sea_monster network callback bundled with RongCloud (type only; nothing calls it).
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

public interface ApiCallback {

    void onComplete(AbstractHttpRequest request, Object result);

    void onFailure(AbstractHttpRequest request, BaseException e);
}
