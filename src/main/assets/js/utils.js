// Helpers shared by page scripts: none is called by the client yet.
