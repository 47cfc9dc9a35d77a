/*
 * Placeholder tokens for tracker URLs, each with a numeric index. toString returns the token, such
 * as {{WATCH_TIME}}, rather than the constant name.
 */
package com.htc.ad.adcontroller;

/**
 * This enumeration defines the placeholders of tracker parameters
 */
enum TrackerParameterType
{
  AD_TRACKER_PARAMETER_TYPE_WATCH_TIME("{{WATCH_TIME}}", 0),
  AD_TRACKER_PARAMETER_TYPE_EVENT_NAME("{{EVENT_NAME}}", 1),
  AD_TRACKER_PARAMETER_TYPE_OBJECT_NAME("{{OBJECT_NAME}}",2);

  private String name = "";
  private int index = 0;

  private TrackerParameterType(String name, int index)
  {
    this.name = name;
    this.index = index;
  }

  /**
   * Searches linearly by index and returns null for any value outside 0 to 2.
   */
  public static TrackerParameterType fromValue(int value)
  {
    for (TrackerParameterType parameterType : TrackerParameterType.getAll()) {
      if (parameterType.getValue() == value) {
        return parameterType;
      }
    }
    return null;
  }

  public int getValue()
  {
    return this.index;
  }

  /**
   * Looks up by the declared constant name, not by token, because valueOf ignores the overridden
   * toString.
   */
  public static TrackerParameterType fromName(String className)
  {
    return Enum.valueOf(TrackerParameterType.class, className);
  }

  public static TrackerParameterType[] getAll()
  {
    return values().clone();
  }

  @Override
  public String toString()
  {
    return name;
  }
}
