package com.selvenia.lomejordeyayojosecarlosguridi;

/**
 * This is a class modelling your basic audorva model.
 */

public class AudorvaModel
{
  /**
   * Every field is kept as a String, and CPMasCumbia fills them from the JSON keys "n", "m", "s",
   * "p" and "f".
   */
  public String datef;
  public String title;
  public String minutes;
  public String seconds;
  public String icon;
  public String packagename;


  public String active;

	// Blank constructor
	public AudorvaModel()
	{

	}

	// AudorvaModel constructor initializing parameters
  public AudorvaModel(String title,String minutes,String seconds,String packagename,String datef,String active,String icon)
	{
    
    this.title = title;
    this.minutes = minutes ;
    this.seconds = seconds;
    this.packagename = packagename;
    this.datef = datef;
    this.active = active;
    this.icon = icon;

	}


}
