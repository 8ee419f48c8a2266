package de.evbenia.tableview.persistence;

import de.evbenia.tableview.entities.IViewDescription;

import java.io.IOException;

/** Writes one view description into a file. */
public interface IDescriptionExporter
{
	void exportViewDescription (IViewDescription desc, String fileName) throws IOException;
}
