package com.selvenia.lomejordeyayojosecarlosguridi;

/**
 * This is a class modelling your basic audorva model.
 */

public class AudorvaModelBotonera
{
  /**
   * Same fields as AudorvaModel, with the base name of the clip's raw resource in place of
   * minutes, plus a checked flag for selection.
   */
  public String datef;
  public String title;
  public String rawName;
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
  public AudorvaModelBotonera(String title,String rawName,String seconds,String packagename,String datef,String active,String icon)
	{
    
    this.title = title;
    this.rawName = rawName ;
    this.seconds = seconds;
    this.packagename = packagename;
    this.datef = datef;
    this.active = active;
    this.icon = icon;
    this.checked = false;

	}


}
