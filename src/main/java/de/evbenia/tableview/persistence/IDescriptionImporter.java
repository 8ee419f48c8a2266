package de.evbenia.tableview.persistence;

import de.evbenia.tableview.entities.IViewDescription;

import java.io.IOException;

/** Reads one view description from a file and adds it to a section, or after the view ref. */
public interface IDescriptionImporter
{
	void importViewDescription (String section, IViewDescription ref, String fileName) throws IOException;
}
