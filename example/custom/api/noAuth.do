<html><body>noAuth: no permission for this page</body></html>
