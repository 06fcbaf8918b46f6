package app.keys;

/**
 * An enum constant with the string key it is written and read under (the render enums of app.render).
 */
public interface KeyedEnum {
    String getKey();
}
