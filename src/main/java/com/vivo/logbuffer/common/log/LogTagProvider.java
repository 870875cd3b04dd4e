/*
 * Declares one method through which an implementer supplies a string tag.
 */
package com.vivo.logbuffer.common.log;

public interface LogTagProvider {
    String getTag();
}
