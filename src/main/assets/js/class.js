// Class support for page scripts: none is called by the client yet.
