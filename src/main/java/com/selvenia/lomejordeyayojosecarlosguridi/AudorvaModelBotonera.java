package com.selvenia.lomejordeyayojosecarlosguridi;

/**
 * This is a class modelling your basic audorva model.
 */

public class AudorvaModelBotonera
{
  /**
   * Same fields as AudorvaModel, plus a checked flag for selection.
   */
  public String datef;
  public String title;
  public String minutes;
  public String seconds;
  public String icon;
  public String packagename;


  public String active;
  /**
   * Left null by the blank constructor and false by the full one, so readers must handle null.
   */
  public Boolean checked;

	// Blank constructor
	public AudorvaModelBotonera()
	{

	}

	// AudorvaModelBotonera constructor initializing parameters
  public AudorvaModelBotonera(String title,String minutes,String seconds,String packagename,String datef,String active,String icon)
	{
    
    this.title = title;
    this.minutes = minutes ;
    this.seconds = seconds;
    this.packagename = packagename;
    this.datef = datef;
    this.active = active;
    this.icon = icon;
    this.checked = false;

	}


}
