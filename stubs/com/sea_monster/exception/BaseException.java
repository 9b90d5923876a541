// Stand-in for the sea_monster exception bundled with RongCloud (type only).
package com.sea_monster.exception;

public class BaseException extends Exception {
}
