package libs.tjd_module_base.log.core;

/**
 * How much TJDLog writes: at LEVEL_Debug every log line, at LEVEL_Error none of the debug lines.
 */
public enum TJDLogLevel {
    LEVEL_Debug,
    LEVEL_Error
}
