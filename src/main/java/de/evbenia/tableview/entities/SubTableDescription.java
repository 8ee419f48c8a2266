package de.evbenia.tableview.entities;

import java.util.*;

public class SubTableDescription extends TableDescription {
}
