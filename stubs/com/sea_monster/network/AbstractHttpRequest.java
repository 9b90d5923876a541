// Stand-in for the sea_monster HTTP request bundled with RongCloud (type only).
package com.sea_monster.network;

public abstract class AbstractHttpRequest {
}
