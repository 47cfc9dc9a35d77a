/*
 * Lists how AdRequest sends: a GET with a query string, a POST with a JSON body, or unknown, which
 * is the default.
 */
package com.htc.ad.adcontroller;

/**
 * This enumeration defines the request methods
 */
enum RequestMethod
{
  METHOD_TYPE_UNKNOWN,
  HTTPS_GET,
  HTTPS_POST;

  public static RequestMethod fromName(String className)
  {
    return Enum.valueOf(RequestMethod.class, className);
  }

  public static RequestMethod[] getAll()
  {
    return values().clone();
  }
}
