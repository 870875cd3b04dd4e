/*
 * Builds a bit mask of identifier flags from a default configuration that is created lazily.
 */
package tips.statistics;

import com.vivo.tipshelper.statistics.VCodeConfig;

public abstract class VCodeHelper {

    /**
     * Starts with all eight low bits set. Each getIdentifierFlags call only clears bits and never
     * restores them, so a cleared bit stays cleared.
     */
    private static int flags = 255;
    private static VCodeConfig config;

    public static int getIdentifierFlags(){
        // Logging clears bit 0, tracing clears bit 2 and silent mode clears bit 7; if the config
        // returns the identifier built below, the result is 251.
        VCodeIdentifier identifier = getVCodeConfig().getVCodeIdentifier();
        if(identifier != null){
            if(identifier.isLogEnabled()){
                flags = flags & 0xfe;
            }
            if(identifier.isTraceEnabled()){
                flags = flags & 0xfb;
            }
            if(identifier.isSilentMode()){
                flags = flags & 0x7f;
            }
        }
        return flags;
    }

    private static VCodeConfig getVCodeConfig(){
        if(config == null){
            // Default identifier: tracing on, logging and silent mode off.
            config = new VCodeConfig(new VCodeIdentifier() {
                @Override
                public boolean isSilentMode() {
                    return false;
                }

                @Override
                public boolean isTraceEnabled() {
                    return true;
                }

                @Override
                public boolean isLogEnabled() {
                    return false;
                }
            });
        }
        return config;
    }

}
